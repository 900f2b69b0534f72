/*
 * Lists the failures that the database function pruefen returns for the :mid: ID. Each row gives
 * the product's typ, manufacturer and vmkid, the property code, and pruefen's fehlt, typfehler and
 * vorgabefehler columns.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowDefinition;

import solvifen.YVMKPSession;

/**
 * Liste von Prüfungsfehlern
 */
public class YDLProduktpruefungen extends YDatabaseList {
    protected void construct() throws YProgramException {
        // Products and properties are inner-joined, so they must exist. The LEFT JOIN on
        // hersteller keeps failures for products without a matching manufacturer, with hersteller
        // null.
        setParamSelect(
            "SELECT pr.typ, h.name AS hersteller, pr.vmkid, e.code, p.fehlt, p.typfehler, p.vorgabefehler" +
            " FROM pruefen(:mid:) p" +
            " JOIN produkte pr ON (pr.produkt_id = p.produkt_id)" +
            " JOIN produkteigenschaften e ON (e.produkteigenschaft_id = p.produkteigenschaft_id)" +
            " LEFT JOIN hersteller h ON (h.hersteller_id = pr.hersteller_id)");
    }

    public YDLProduktpruefungen(YVMKPSession session) throws YProgramException {
        super(session, new YRowDefinition() {
            protected void construct() throws YProgramException {
                addROColumnDefinition("typ", 1);
                addROColumnDefinition("vmkid", 2);
                addROColumnDefinition("hersteller", 1);
                addROColumnDefinition("code", 1);
                addROColumnDefinition("fehlt", 7);
                addROColumnDefinition("typfehler", 7);
                addROColumnDefinition("vorgabefehler", 7);
            }
        });
    }
}
