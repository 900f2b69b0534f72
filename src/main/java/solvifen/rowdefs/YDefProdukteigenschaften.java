/*
 * Describes the produkteigenschaften table, keyed by produkteigenschaft_id: a property belongs to
 * a product type through a required produktart_id reference. It carries a position, a data type, a
 * code, six required flags that default to false, optional explanations and texts. The definitions
 * for bewertungsmatrizen, vergleiche and eigenschaftswerte refer to it.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefProdukteigenschaften
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefProdukteigenschaften extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefProdukteigenschaften()
	 *.......................................................................*/
	public YDefProdukteigenschaften() throws YProgramException
		{	super("produkteigenschaften", "produkteigenschaft_id");
			// The product type reference uses dependency kind FULL.
			addFkDefinition("produktart_id"  , YExplicitDependency.FULL)
				.setNotNull();
			addColumnDefinition("pos_nr", 3)
				.setLabel("Pos.")
				.setNotNull();
			// datentyp is stored with column code 3, like the position.
			addColumnDefinition("datentyp", 3)
				.setLabel("Datentyp")
				.setNotNull();
			addColumnDefinition("code", 1)
				.setLabel("Code")
				.setNotNull();
			// auswahl, modelleigenschaft, zu_praezisieren, ausfuehrungen, information and
			// ableitung all follow one pattern: not null with default false.
			addColumnDefinition("auswahl", 7)
				.setLabel("Für die Produktauswahl")
				.setNotNull()
				.setDefault("false");
			addColumnDefinition("modelleigenschaft", 7)
				.setLabel("Modelleigenschaft")
				.setNotNull()
				.setDefault("false");
			addColumnDefinition("zu_praezisieren", 7)
				.setLabel("Zu präzisieren")
				.setNotNull()
				.setDefault("false");
			addColumnDefinition("ausfuehrungen", 7)
				.setLabel("Für die Ausführungen")
				.setNotNull()
				.setDefault("false");
			addColumnDefinition("information", 7)
				.setLabel("Zur Information")
				.setNotNull()
				.setDefault("false");
			addColumnDefinition("ableitung", 7)
				.setLabel("Ableitung")
				.setNotNull()
				.setDefault("false");
			// erlaeuterungen is registered as a whole here, unlike in YDefFragen, which exposes
			// only element 1.
			addColumnDefinition("erlaeuterungen", 1)
				.setLabel("Erläuterungen");
			// texte appears twice, once whole and once as element 1, as in YDefProduktarten.
			addColumnDefinition("texte", 1)
				.setLabel("Texte");
			addColumnDefinition("texte[1]", 1)
			    .setLabel("Text");
		}
	
}
