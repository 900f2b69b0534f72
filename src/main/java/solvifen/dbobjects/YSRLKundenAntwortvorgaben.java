/*
 * Answer options for the questions of a master list, with code, text and standard not editable,
 * selected with the customer id as :mid: in a left join on kundenantworten.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;
import jLibY.database.YSubRowObjectList;

import solvifen.rowdefs.YDefAntwortvorgaben;

public class YSRLKundenAntwortvorgaben extends YSubRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		// With produktiv set to true only productive questions appear; setting it to false adds
		// the others, as TRUE stays in the IN list.
		setParamSelect("SELECT t.antwortvorgabe_id, t.code, t.frage_id, t.pos_nr, t.standard, t.texte[1] AS \"texte[1]\" "
				+ "FROM antwortvorgaben t "
				+ "JOIN fragen f ON (f.frage_id = t.frage_id) "
				+ "LEFT JOIN kundenantworten k ON (k.frage_id = f.frage_id AND k.kunde_id = :mid:) "
				+ "WHERE f.produktiv IN (:produktiv(BOOLEAN):, TRUE) "
				+ "ORDER BY f.pos_nr, t.pos_nr;");
		getColumnDefinition("code").setEditable(false);
		getColumnDefinition("texte[1]").setEditable(false);
		getColumnDefinition("standard").setEditable(false);
		setToStringField("code");
		setSelectParamValue("produktiv", "true");
	}

	public YSRLKundenAntwortvorgaben(YRowObjectList rlFragen) throws YProgramException {
		super(rlFragen.getSession(), new YDefAntwortvorgaben(), "frage_id", rlFragen);
	}

	@Override
	public void setViewPort(int iMasterIndex) throws YException {
		super.setViewPort(iMasterIndex);
	}
	
	
	

}
