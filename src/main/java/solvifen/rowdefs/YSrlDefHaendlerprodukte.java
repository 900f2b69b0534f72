package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YSrlDefHaendlerprodukte
 *==========================================================================*/
/**
 * Products of one manufacturer with the dealer's selection (auswahl). The rows are tied to the
 * manufacturer list by hersteller_id. Only auswahl can be edited; YSRLHaendlerprodukte writes it
 * into haendlerprodukte itself.
 */
public class YSrlDefHaendlerprodukte extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YSrlDefHaendlerprodukte()
	 *.......................................................................*/
	public YSrlDefHaendlerprodukte() throws YProgramException
	{	super("haendlerprodukte", "produkt_id");
		addFkDefinition("hersteller_id");
		// This column is declared read-only yet marked editable, so the user can change it in the
		// table while every other column stays fixed.
		addROColumnDefinition("auswahl", 7)
			.setLabel("Auswahl")
			.setEditable();
		addROColumnDefinition("haendler_id", 2);
		addROColumnDefinition("vmkid", 2)
			.setLabel("VMK-ID");
		addROColumnDefinition("typ", 1)
			.setLabel("Typ");
		addROColumnDefinition("vmktyp2", 1)
			.setLabel("Ergänzung");
		// The base product is shown by its VMK-ID, not by its produkt_id.
		addROColumnDefinition("ausfuehrung_von_vmkid", 2)
			.setLabel("Ausführung von");
	}
}
