/*
 * Describes the fragen table, keyed by frage_id: a question belongs to a block through a required
 * frageblock_id reference. It carries position, answer type, code, text, an optional explanation
 * and remark, and three flags that default to false. The definitions for bewertungsmatrizen,
 * vergleiche and kundenantworten embed it.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefFragen
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefFragen extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefFragen()
	 *.......................................................................*/
	public YDefFragen() throws YProgramException
	{	super("fragen", "frage_id");
		// The block reference uses dependency kind RESTRICTED.
		addFkDefinition("frageblock_id", YExplicitDependency.RESTRICTED)
			.setNotNull();
		addColumnDefinition("pos_nr", 3)
			.setLabel("Pos.")
			.setNotNull();
		// antworttyp is stored with column code 3, the same code used for positions.
		addColumnDefinition("antworttyp", 3)
			.setLabel("Antworttyp")
		    .setNotNull();
		addColumnDefinition("code", 1)
			.setLabel("Code")
			.setNotNull();
		addColumnDefinition("pflichtfrage", 7)
		    .setLabel("Pflicht")
		    .setDefault("false")
		    .setNotNull();
		addColumnDefinition("texte[1]", 1)
		    .setLabel("Text")
		    .setNotNull();
		// erlaeuterungen exposes only element 1 of its array and is optional.
		addColumnDefinition("erlaeuterungen[1]", 1)
    		.setLabel("Erläuterungen");
		// produktiv, like pflichtfrage and ableitung, is not null with default false.
		addColumnDefinition("produktiv", 7)
			.setLabel("Produktiv")
			.setDefault("false")
			.setNotNull();
		    
		addColumnDefinition("ableitung", 7)
			.setLabel("Ableitung")
			.setDefault("false")
			.setNotNull();
    // bemerkung is a free text column and may stay null.
    addColumnDefinition("bemerkung", 1)
			.setLabel("Bemerkung");
	}
}
