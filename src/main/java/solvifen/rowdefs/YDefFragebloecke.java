/*
 * Describes the fragebloecke table with frageblock_id as key and four required columns: position,
 * a mandatory-block flag, code and text. It has no foreign keys of its own; YDefFragen points to
 * it through frageblock_id.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefFragebloecke
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefFragebloecke extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefFragebloecke()
	 *.......................................................................*/
	public YDefFragebloecke() throws YProgramException { super("fragebloecke", "frageblock_id");
		addColumnDefinition("pos_nr" , 3)
		.setLabel("Pos.")
		.setNotNull();
		// pflichtblock uses column code 7 like the other flag columns but, unlike most of them,
		// gets no default.
		addColumnDefinition("pflichtblock", 7)
		.setLabel("Pflicht")
		.setNotNull();
		addColumnDefinition("code", 1)
		.setLabel("Code")
		.setNotNull();
		// Only element 1 of texte is exposed, and it is required.
		addColumnDefinition("texte[1]", 1)
		.setLabel("Text")
		.setNotNull();
	}
}
