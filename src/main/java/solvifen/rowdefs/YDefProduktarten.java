/*
 * Describes the produktarten table, keyed by produktart_id, with a required code and the texte
 * column registered twice, once whole and once as a single element.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefProduktarten
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefProduktarten extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefProduktarten()
	 *.......................................................................*/
	public YDefProduktarten() throws YProgramException
	{	super("produktarten", "produktart_id");
		// code is the only required data column.
		addColumnDefinition("code", 1)
			.setLabel("Code")
			.setNotNull();
		// texte is registered as a whole, labelled Texte, and is optional.
		addColumnDefinition("texte", 1)
	   		.setLabel("Texte");
		// This second entry exposes element 1 of the same array as a single Text column;
		// YDefProdukteigenschaften uses the same pair.
		addColumnDefinition("texte[1]", 1)
	    	.setLabel("Text");
	}
}
