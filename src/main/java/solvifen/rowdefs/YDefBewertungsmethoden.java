/*
 * Describes the bewertungsmethoden table, keyed by bewertungsmethode_id, with a single required
 * name column; YDefBewertungsschritte embeds this definition through its bewertungsmethode_id
 * reference.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefBewertungsmethoden
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefBewertungsmethoden extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefBewertungsmethoden()
	 *.......................................................................*/
	public YDefBewertungsmethoden() throws YProgramException { super("bewertungsmethoden", "bewertungsmethode_id");
		// name is the only data column and is not null, so every method row carries one.
		addColumnDefinition("name", 1)
		.setLabel("Name")
		.setNotNull();
	}
}
