/*
 * Describes the varianten table, keyed by variante_id: each variant belongs to a product through
 * produkt_id and carries a name, catalogue fields and properties.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefVarianten
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefVarianten extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefVarianten()
	 *.......................................................................*/
	public YDefVarianten() throws YProgramException
	{	super("varianten", "variante_id");
		// produkt_id uses dependency kind FULL and, unlike the other plain foreign keys in these
		// definitions, has no not-null rule.
		addFkDefinition("produkt_id", YExplicitDependency.FULL);

		// The variant name is required.
		addColumnDefinition("variante", 1)
		.setLabel("Variante")
		.setNotNull();
		addColumnDefinition("vmkvariante2", 1)
		.setLabel("Vmkvariante2");
		// vmkvarid is required and uses column code 3, whereas vmkid in YDefProdukte uses code 2.
		addColumnDefinition("vmkvarid", 3)
		.setLabel("Vmkvarid")
		.setNotNull();
		addColumnDefinition("eigenschaften", 1)
		.setLabel("Eigenschaften");
	}
}
