/*
 * Describes the komponenten table, keyed by komponente_id, with a position, a code and an optional
 * text, plus two required embedded references into produktarten. Both references build a new
 * YDefProduktarten, so one component row links two product types: the one it belongs to, labelled
 * Produktart, and the one it is for, labelled Für.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefKomponenten
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefKomponenten extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefKomponenten()
	 *.......................................................................*/
	public YDefKomponenten() throws YProgramException
	{	super("komponenten", "komponente_id");
		// The position is required and uses column code 3, as in the other definitions.
		addColumnDefinition("pos_nr", 3)
			.setLabel("Pos.")
		    .setNotNull();
		addColumnDefinition("code", 1)
			.setLabel("Code")
			.setNotNull();
		// The text is optional here, unlike in most definitions that expose texte[1].
		addColumnDefinition("texte[1]", 1)
		    .setLabel("Text");
		// setNotNull and setLabel are chained onto the object that addFkEmbeddedDefinition
		// returns.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produktart_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProduktarten();
					}
				})
			.setNotNull()
			.setLabel("Produktart");
		// This is a second reference to the same table under a different column name,
		// produktart2_id.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produktart2_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProduktarten();
					}
				})
			.setNotNull()
			.setLabel("Für");
	
	}
}
