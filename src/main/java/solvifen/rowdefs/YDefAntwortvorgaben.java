/*
 * Describes the antwortvorgaben table to the row-definition framework: antwortvorgabe_id is the
 * key, a required frage_id reference is added, and required position, code, default flag and text
 * columns follow, each registered in the constructor through chained builder calls.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefAntwortvorgaben
 *==========================================================================*/
public class YDefAntwortvorgaben extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefAntwortvorgaben()
	 *.......................................................................*/
	public YDefAntwortvorgaben() throws YProgramException { super("antwortvorgaben", "antwortvorgabe_id");
		// frage_id refers to a row in another table, uses dependency kind FULL and must be set.
		addFkDefinition("frage_id"  , YExplicitDependency.FULL)
		.setNotNull();
		addColumnDefinition("pos_nr" , 3)
		.setLabel("Pos.")
		.setNotNull();
		addColumnDefinition("code", 1)
		.setLabel("Code")
		.setNotNull();
		// standard is not null and also gets the default false.
		addColumnDefinition("standard", 7)
		.setLabel("Std.")
		.setDefault("false")
		.setNotNull();
		// Only the element at index 1 of the texte array is exposed, under the label Text.
		addColumnDefinition("texte[1]", 1)
		.setLabel("Text")
		.setNotNull();
	}
}
