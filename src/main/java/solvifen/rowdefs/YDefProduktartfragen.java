package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YLinkRowDefinition;
import jLibY.database.YPFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefProduktartfragen
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefProduktartfragen extends YLinkRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefProduktartfragen()
	 *.......................................................................*/
	public YDefProduktartfragen() throws YProgramException
	{	super("produktartfragen", "frage_id", YExplicitDependency.FULL,
				new YPFkEmbeddedColumnDefinition("produktart_id", YExplicitDependency.NO, false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProduktarten();
					}
				});
		
	}
}
