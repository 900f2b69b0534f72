/*
 * Describes the produkte table, keyed by produkt_id: a product has order and type fields,
 * catalogue data, a required product type, an optional manufacturer and model, a status and an
 * optional link to another product of which it is a variant. Each embedded reference is an
 * anonymous YFkEmbeddedColumnDefinition whose factory returns the definition of the referenced
 * table.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefProdukte
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefProdukte extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefProdukte()
	 *.......................................................................*/
	public YDefProdukte() throws YProgramException
	{	super("produkte", "produkt_id");
		// bestellnummer is optional and carries the label Typ.
		addColumnDefinition("bestellnummer", 1)
			.setLabel("Typ");
		// typ is required, and its label is the same as the one on bestellnummer.
		addColumnDefinition("typ", 1)
			.setLabel("Typ")
			.setNotNull();
		addColumnDefinition("vmktyp2", 1)
			.setLabel("Katalogtyp2");
		// vmkid is required and uses column code 2, the only column in this file with that code.
		addColumnDefinition("vmkid", 2)
		    .setLabel("KatalogId")
		    .setNotNull();
		addColumnDefinition("eigenschaften", 1)
		    .setLabel("Eigenschaften");
		// The product type reference is required; the manufacturer and model references below are
		// not.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produktart_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefProduktarten();
					}
				})
			.setNotNull();
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("hersteller_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefHersteller();
					}
				});
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("modell_id", false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefModelle();
					}
				});
		// status is required, has no label and defaults to 1.
		addColumnDefinition("status", 3)
			.setNotNull()
			.setDefault("1");
		
		// ausfuehrung_von_id points back into produkte itself, so its factory returns a new
		// YDefProdukte; it is not marked not null.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("ausfuehrung_von_id", false) 
		{
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
			{
				return new YDefProdukte();
			}
		});
		
		// bemerkung is optional and has no label.
		addColumnDefinition("bemerkung", 1);
	}
}
