/*
 * Describes the kundenantworten link table, which joins kunde_id to frage_id through
 * YLinkRowDefinition. The customer side is passed with dependency kind FULL; the question side is
 * an embedded reference with kind NO, whose factory returns a new YDefFragen. The constructor then
 * adds one extra column that holds the answer.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YLinkRowDefinition;
import jLibY.database.YPFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefKundenantworten
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefKundenantworten extends YLinkRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefKundenantworten()
	 *.......................................................................*/
	public YDefKundenantworten() throws YProgramException
	{	super("kundenantworten", "kunde_id", YExplicitDependency.FULL,
				new YPFkEmbeddedColumnDefinition("frage_id", YExplicitDependency.NO, false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefFragen();
					}
				});
		// antwort is optional and is added as a plain column labelled as a code, not as a foreign
		// key into antwortvorgaben.
		addColumnDefinition("antwort", 1)
			.setLabel("Antwort(Code)");
	}
}
