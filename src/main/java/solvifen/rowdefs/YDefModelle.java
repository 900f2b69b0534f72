/*
 * Describes the modelle table, keyed by modell_id: a model has a required name and code, plus
 * required embedded references to its product type and manufacturer, whose factories return new
 * YDefProduktarten and YDefHersteller definitions. YDefProdukte in turn embeds this definition
 * through modell_id.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefModelle
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefModelle extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefModelle()
	 *.......................................................................*/
	public YDefModelle() throws YProgramException
	{	super("modelle", "modell_id");
		// The model name is required and shown under the label Modellbezeichnung.
		addColumnDefinition("modellbezeichnung", 1)
			.setLabel("Modellbezeichnung")
			.setNotNull();
		addColumnDefinition("code", 1)
			.setLabel("Kode")
			.setNotNull();
		// The product type reference is required and has no label.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produktart_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProduktarten();
					}
				})
			.setNotNull();
		// The manufacturer reference is required here, while in YDefProdukte the same column is
		// optional.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("hersteller_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefHersteller();
					}
				})
			.setNotNull();
	
	}
}
