/*
 * Describes the eigenschaftswerte table, keyed by eigenschaftswert_id: each value row hangs off a
 * product property through a required produkteigenschaft_id reference and carries a value, a
 * position and a text, all of them required.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefEigenschaftswerte
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefEigenschaftswerte extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefEigenschaftswerte()
	 *.......................................................................*/
	public YDefEigenschaftswerte() throws YProgramException { super("eigenschaftswerte", "eigenschaftswert_id");
		// The property reference uses dependency kind FULL, the same kind antwortvorgaben uses
		// toward questions.
		addFkDefinition("produkteigenschaft_id"  , YExplicitDependency.FULL)
		.setNotNull();
		addColumnDefinition("wert", 1)
		.setLabel("Wert")
		.setNotNull();
		addColumnDefinition("pos_nr" , 3)
		.setLabel("Pos.")
		.setNotNull();
		// The text is read from element 1 of the texte array.
		addColumnDefinition("texte[1]", 1)
		.setLabel("Text")
		.setNotNull();
	}
}
