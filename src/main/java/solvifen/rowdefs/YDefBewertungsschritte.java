/*
 * Describes the bewertungsschritte table: each step belongs to a product type, has a position and
 * a text, and may point to a matrix, a method or a comparison through three optional embedded
 * references. The constructor registers the columns. appendMoreAsColumns then extends the
 * generated select list with a derived bewertungsart value, computed from which of those three
 * references is filled.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefBewertungsschritte
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefBewertungsschritte extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefBewertungsschritte()
	 *.......................................................................*/
	public YDefBewertungsschritte() throws YProgramException { super("bewertungsschritte", "bewertungsschritt_id");
		// produktart_id is the one plain foreign key here; it uses dependency kind RESTRICTED
		// rather than FULL and is required.
		addFkDefinition("produktart_id", YExplicitDependency.RESTRICTED)
		.setNotNull();
		addColumnDefinition("pos_nr", 3)
		.setLabel("Pos.")
		.setNotNull();
		addColumnDefinition("text", 1)
		.setLabel("Text")
		.setNotNull();
		// None of the three embedded references is marked not null; their factories return new
		// YDefBewertungsmatrizen, YDefBewertungsmethoden and YDefVergleiche definitions.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("bewertungsmatrix_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefBewertungsmatrizen();
			}
		});
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("bewertungsmethode_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefBewertungsmethoden();
			}
		});
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("vergleich_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefVergleiche();
			}
		});
		// testausgabe is not null and defaults to true.
		addColumnDefinition("testausgabe", 7)
		.setLabel("Testausgabe")
		.setNotNull()
		.setDefault("true");
	}
	/*.......................................................................*
	 * appendMoreAsColumns(StringBuffer sql) - override
	 *.......................................................................*/
	// bewertungsart: 1 = Vergleich, 2 = Bewertungsmatrix, 3 = Bewertungsmethode
	@Override
	protected void appendMoreAsColumns(StringBuffer sql) throws YProgramException
	{
		// The base columns are appended first, because the fragment below starts with a comma and
		// relies on that preceding list.
		super.appendMoreAsColumns(sql);
		// CASE takes the first branch that matches, so the branch order sets the priority. With
		// vergleich_id 5 and bewertungsmatrix_id 9 both filled the result is 1; with only
		// bewertungsmethode_id filled it is 3; with none filled it is NULL.
		sql.append(", CASE WHEN t.vergleich_id IS NOT NULL THEN 1 WHEN t.bewertungsmatrix_id IS NOT NULL THEN 2 WHEN t.bewertungsmethode_id IS NOT NULL THEN 3 ELSE NULL END AS bewertungsart");
	}
}
