/*
 * Describes the bewertungsmatrizen table, keyed by bewertungsmatrix_id, with two embedded foreign
 * keys, produkteigenschaft_id and frage_id. Each is an anonymous YFkEmbeddedColumnDefinition whose
 * factory method returns the definition of the referenced table. Neither reference is marked not
 * null, and no plain columns are added.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefBewertungsmatrizen
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefBewertungsmatrizen extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefBewertungsmatrizen()
	 *.......................................................................*/
	public YDefBewertungsmatrizen() throws YProgramException {	super("bewertungsmatrizen", "bewertungsmatrix_id");

		// Both embedded references receive the false flag; createEmbeddedRowDefinition builds a
		// new YDefProdukteigenschaften each time it is called.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produkteigenschaft_id", false)
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefProdukteigenschaften();
			}
		});
		
		// The question reference follows the same pattern, and its factory returns a new
		// YDefFragen.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("frage_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefFragen();
			}
		});
	}
}
