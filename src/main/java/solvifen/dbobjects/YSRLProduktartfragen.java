/*
 * Loads the questions assigned to product types as a child list of a question list, linked by
 * frage_id. construct builds the SELECT with :mid: and :produktiv(BOOLEAN): placeholders. It also
 * adds read-only aliases for the product type's code and first text.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;
import jLibY.database.YSubRowObjectList;

import solvifen.rowdefs.YDefProduktartfragen;

/**
 * Subrowlist für die Fragen für eine Produktart.
 */
public class YSRLProduktartfragen extends YSubRowObjectList {

	/* (non-Javadoc)
	 * @see jLibY.database.YRowObjectList#construct()
	 */
	@Override
	protected void construct() throws YProgramException {
		// With produktiv true the filter is f.produktiv IN (TRUE, TRUE), so only productive
		// questions remain; with false it becomes IN (FALSE, TRUE) and both kinds are listed.
		setParamSelect("SELECT pf.frage_id, pf.produktart_id, pa.code AS produktartcode, "
				+ "pa.texte[1] AS produktart "
				+ "FROM produktartfragen pf "
				+ "LEFT JOIN fragen f ON (f.frage_id = pf.frage_id) "
				+ "LEFT JOIN produktarten pa ON (pa.produktart_id=pf.produktart_id) "
				+ "LEFT JOIN kundenantworten k ON (k.frage_id = pf.frage_id AND k.kunde_id = :mid:) "
				+ "WHERE f.produktiv IN (:produktiv(BOOLEAN):, TRUE)");
		
		// The alias columns are taken from the row definition embedded for the produktart_id
		// foreign key.
		YPostableRowDefinition rdProduktarten = getFkEmbeddedRowDefinition("produktart_id");
		
		addAliasDefinition("produktartcode", rdProduktarten, "code").setEditable(false);
		addAliasDefinition("produktart", rdProduktarten, "texte[1]").setEditable(false);
		
		// The default restricts the list to productive questions until a caller sets another
		// value.
		setSelectParamValue("produktiv", "true");
	}

	/**
	 * @param rlFragen Fragenrowlist (Hauptliste).
	 * @throws YException
	 */
	public YSRLProduktartfragen(YRowObjectList rlFragen) throws YException {
		// frage_id is the column that ties each row to the master question list.
		super(rlFragen.getSession(), new YDefProduktartfragen(), "frage_id", rlFragen);
	}
}
