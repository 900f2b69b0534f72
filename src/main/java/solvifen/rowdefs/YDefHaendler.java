/*
 * Describes the haendler table, keyed by haendler_id, with a required name and two required flags:
 * haendlerprodukte, labelled as switching product selection on, defaults to false, and aktiv
 * defaults to true.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefHaendler
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefHaendler extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefHaendler()
	 *.......................................................................*/
	public YDefHaendler() throws YProgramException { super("haendler", "haendler_id");
		addColumnDefinition("bezeichnung", 1)
			.setLabel("Bezeichnung")
			.setNotNull();
		// This column shares its name with the link table defined by YDefHaendlerprodukte, but
		// here it is only a flag column.
		addColumnDefinition("haendlerprodukte", 7)
			.setLabel("Produktauswahl aktiv")
			.setNotNull()
			.setDefault("false");
		// aktiv is set to true for new rows unless a value is given.
		addColumnDefinition("aktiv", 7)
		    .setLabel("Aktiv")
		    .setNotNull()
		    .setDefault("true");
	}
}
