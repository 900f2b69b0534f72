package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YLinkRowDefinition;
import jLibY.database.YPFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefHaendlerprodukte
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefHaendlerprodukte extends YLinkRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefHaendlerprodukte()
	 *.......................................................................*/
	public YDefHaendlerprodukte() throws YProgramException { super("haendlerprodukte", "haendler_id", YExplicitDependency.FULL,
				new YPFkEmbeddedColumnDefinition("produkt_id", YExplicitDependency.NO, false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProdukte();
					}
				});
	}
}
