/*
 * Value list for the current property of a master property list, with pos_nr as read-only position
 * column. When a value is renamed, afterRow rewrites it inside the eigenschaften JSON of every
 * product of the property's produktart, so stored products keep matching the new value.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.database.YSubRowObjectList;

import solvifen.rowdefs.YDefEigenschaftswerte;

public class YSRLEigenschaftswerte extends YSubRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		setPosCol("pos_nr");
		getColumnDefinition("pos_nr").setEditable(false);
		setToStringField("wert");
	}

	public YSRLEigenschaftswerte(YRLProdukteigenschaften rlProdukteigenschaften) throws YException {
		super(rlProdukteigenschaften.getSession(), new YDefEigenschaftswerte(), "produkteigenschaft_id", rlProdukteigenschaften);
	}
	
	@Override
	protected void afterRow(int iAbsRow, YRowValues rowValues) throws YException {
		YFieldValue fvWert = rowValues.getFieldValue("wert");
		// Unchanged values and values that were null before are skipped; a value cleared to null
		// changes no product either.
		if (!fvWert.hasChanged() || fvWert.wasNull())
			return;
		if (!fvWert.isNull()) {
			String code = sqlQuote(getMasterRowValues().getAsString("code"));
			int produktartId = getMasterRowValues().getAsInt("produktart_id");
			// Renaming rot to dunkelrot for code farbe updates only products of this produktart
			// whose farbe is currently rot.
			sqlDml.execute(String.format("UPDATE produkte "
					+ "SET eigenschaften = jsonb_update (eigenschaften, '%s', '%s') "
					+ "WHERE produktart_id = %d AND eigenschaften->>'%s'='%s'", 
					code, sqlQuote(fvWert.getValue()), produktartId, code, sqlQuote(fvWert.getValue0())));
		}
	}

	// Hochkommas für SQL-Stringliterale verdoppeln
	private static String sqlQuote(String s) {
		return s == null ? null : s.replace("'", "''");
	}
}
