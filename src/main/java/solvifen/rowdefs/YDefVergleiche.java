/*
 * Describes the vergleiche table, keyed by vergleich_id: a comparison links a question and a
 * product property through two required embedded references and adds an operator and a
 * negativbewertung value. YDefBewertungsschritte embeds it as one of its three evaluation kinds.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefVergleiche
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefVergleiche extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefVergleiche()
	 *.......................................................................*/
	public YDefVergleiche() throws YProgramException { super("vergleiche", "vergleich_id");

		// setNotNull is chained right after the anonymous class closes, onto the object that
		// addFkEmbeddedDefinition returns.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("frage_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefFragen();
			}
		}).setNotNull();
		// The property reference follows the same pattern, and its factory returns a new
		// YDefProdukteigenschaften.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produkteigenschaft_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefProdukteigenschaften();
			}
		}).setNotNull();
		// operator is stored as a required text column.
		addColumnDefinition("operator", 1)
			.setLabel("Operator")
			.setNotNull();
		// negativbewertung is required and defaults to 1.
		addColumnDefinition("negativbewertung", 3)
			.setLabel("Negativbewertung")
			.setDefault("1")
			.setNotNull();
	}
}
