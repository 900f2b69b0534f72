/*
 * Lists the products with status 1, 2 or 3 for the current manufacturer, each with an auswahl flag
 * showing whether the dealer set through setHaendlerId offers it. Posting turns each changed flag
 * into an insert or a delete on haendlerprodukte and skips unchanged rows.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YFieldValue;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;
import jLibY.database.YSubRowObjectList;

import solvifen.rowdefs.YSrlDefHaendlerprodukte;

public class YSRLHaendlerprodukte extends YSubRowObjectList {

	/**
	 * Dealer id written into postRow's SQL; it stays 0 unless setHaendlerId runs before posting.
	 */
	private int haendlerId = 0;

	@Override
	protected void construct() throws YProgramException {
		// The left join with the dealer parameter makes auswahl true exactly where a
		// haendlerprodukte row exists; p2 supplies the vmkid of the product named by
		// ausfuehrung_von_id.
		setParamSelect("SELECT hp.haendler_id, CASE WHEN hp.haendler_id IS NULL THEN FALSE ELSE TRUE END AS auswahl, "
				+ "p.produkt_id, p.vmkid, p.typ, p.vmktyp2, p2.vmkid AS ausfuehrung_von_vmkid, p.hersteller_id "
				+ "FROM produkte p "
				+ "JOIN hersteller h ON h.hersteller_id=p.hersteller_id "
				+ "LEFT JOIN produkte p2 ON p.ausfuehrung_von_id=p2.produkt_id "
				+ "LEFT JOIN haendlerprodukte hp ON hp.produkt_id=p.produkt_id AND hp.haendler_id=:haendler_id: "
				+ "WHERE p.status IN (1, 2, 3) "
				+ "ORDER BY hersteller_id, typ, vmktyp2 NULLS FIRST");
	}

	public YSRLHaendlerprodukte(YRowObjectList rlHersteller) throws YProgramException {
		super(rlHersteller.getSession(), new YSrlDefHaendlerprodukte(), "hersteller_id", rlHersteller);
	}
	
	public void setAllAuswahl(boolean auswahl) throws YException {
		try {
			int nRows = getRowCount();
			for (int iRow=0; iRow < nRows; iRow++)
				setAsBool(iRow, "auswahl", auswahl);
			// Errors are shown through the session rather than passed to the caller.
			fireChanged(new YDBOChangeEvent(2));
		} catch (YException e) {
			session.showYException(this, e);
		}
	}
	

	public void setHaendlerId(String haendlerId) throws YProgramException {
		super.setSelectParamValue("haendler_id", haendlerId);
		// The select parameter is set before parsing, so non-numeric text throws
		// NumberFormatException with the parameter already changed.
		this.haendlerId = Integer.parseInt(haendlerId);
	}

	@Override
	public int postRow(YRowValues rowValues) throws YException {
		YFieldValue fvAuswahl = rowValues.getFieldValue("auswahl");
		if (!fvAuswahl.hasChanged())
			return 0;
		int produktId = rowValues.getAsInt("produkt_id");
		String sql;
		if (fvAuswahl.getValueAsBool()) {
			sql = "INSERT INTO haendlerprodukte (haendler_id, produkt_id) VALUES ("+haendlerId+", "+produktId+")";
		} else {
			sql = "DELETE FROM haendlerprodukte WHERE haendler_id="+haendlerId+" AND produkt_id="+produktId;
		}
		sqlDml.execute(sql);
		// Marks field and row as posted; returns the produkt_id, while unchanged rows return 0.
		fvAuswahl.setIsPosted();
		rowValues.setPostMark();
		return produktId;
	}

}
