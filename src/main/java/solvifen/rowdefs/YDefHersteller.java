/*
 * Describes the hersteller table, keyed by hersteller_id, with a required name and a required
 * code; YDefModelle and YDefProdukte embed it through their hersteller_id references.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefHersteller
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefHersteller extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefHersteller()
	 *.......................................................................*/
	public YDefHersteller() throws YProgramException
	{	super("hersteller", "hersteller_id");
		addColumnDefinition("name", 1)
			.setLabel("Name")
			.setNotNull();
		// The code column is labelled Kode here, as in YDefModelle, while most other definitions
		// label it Code.
		addColumnDefinition("code", 1)
		    .setLabel("Kode")
		    .setNotNull();
	}
}
