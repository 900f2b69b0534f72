/*
 * Lists the properties of one product type in pos_nr order, with a lookup for the data type. When
 * a row's code changes, afterRow carries the rename over to the eigenschaften JSON of every
 * product of that type.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import solvifen.YVMKPSession;
import solvifen.domains.YLUDDatentypen;
import solvifen.rowdefs.YDefProdukteigenschaften;

public class YRLProdukteigenschaften extends YRowObjectList {

    protected void construct() throws YProgramException {
        setPosCol("pos_nr");
        setLookUp("datentyp", new YLUDDatentypen());
        setToStringField("code");
    }
    
    public YRLProdukteigenschaften(YVMKPSession session) throws YProgramException {
        super(session, new YDefProdukteigenschaften(), "produktart_id");
    }

    /**
     * Acts only when the code changed from a non-null value to a non-null one; new rows and
     * cleared codes are skipped. getValue0 and getValue are passed to jsonb_rename with single
     * quotes doubled, for example farbe to farbton.
     */
    protected void afterRow(int iAbsRow, YRowValues rowValues) throws YException {
        YFieldValue fvCode = rowValues.getFieldValue("code");
        if (fvCode.hasChanged() && !fvCode.wasNull()) {
            if (!fvCode.isNull()) {
                sqlDml.execute(String.format("UPDATE produkte SET eigenschaften = jsonb_rename (eigenschaften, '%s', '%s') WHERE produktart_id = %d", fvCode.getValue0().replace("'", "''"), fvCode.getValue().replace("'", "''"), rowValues.getAsInt("produktart_id")));
            }
        }
    }

}
