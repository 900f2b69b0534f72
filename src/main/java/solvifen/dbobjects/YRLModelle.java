/*
 * Lists models with the manufacturer name and product type code joined in, and can filter them by
 * manufacturer, product type and model name prefix.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YParamSql;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefModelle;

public class YRLModelle extends YRowObjectList {

    protected void construct() throws YProgramException {
        // Both joined names are tied as aliases to the definitions embedded for their foreign keys
        // and are locked against editing.
        YPostableRowDefinition rdProduktarten = getFkEmbeddedRowDefinition("produktart_id");
        addAliasDefinition("produktart", rdProduktarten, "code").setLabel("Produktart").setEditable(false);
        YPostableRowDefinition rdHersteller = getFkEmbeddedRowDefinition("hersteller_id");
        addAliasDefinition("hersteller", rdHersteller, "name").setLabel("Hersteller").setEditable(false);
        // WHERE TRUE lets each filter fragment start with AND. The name filter is a prefix match,
        // so 'ab' finds 'abc' but not 'cab'.
        setParamSelect("SELECT m.*, h.name AS hersteller, p.code AS produktart"
        + " FROM modelle m"
        + " JOIN hersteller h ON h.hersteller_id=m.hersteller_id"
        + " JOIN produktarten p ON p.produktart_id=m.produktart_id"
        + " WHERE TRUE :hersteller(FEXPR): :produktart(FEXPR): :modellbezeichnung(FEXPR):",
             new YParamSql.Filter[] {
                 new YParamSql.Filter("hersteller", "AND m.hersteller_id=:hersteller_id:"),
                 new YParamSql.Filter("produktart", "AND m.produktart_id=:produktart_id:"),
                 new YParamSql.Filter("modellbezeichnung", "AND m.modellbezeichnung LIKE :modellbezeichnung(STRING): || '%'")
             });
        setToStringField("modellbezeichnung");
    }

    public YRLModelle(YVMKPSession session) throws YProgramException {
        super(session, new YDefModelle());
    }

    /**
     * Meldet die Änderung der Zeile iRow über fireUpdate.
     */
    public void fireRowValuesChanged(int iRow) throws YException {
        super.fireUpdate(iRow);
    }

}
