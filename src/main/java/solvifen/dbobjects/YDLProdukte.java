/*
 * Lists products with their produktart, manufacturer and the vmkid of the product they are an
 * ausfuehrung of, narrowed by optional filters. The WHERE clause starts with the database's true
 * value, and each placeholder stands for its Filter's AND condition. Every condition can therefore
 * follow the leading true value, and with no filters all products match. Results are ordered by
 * manufacturer, typ and vmktyp2 and print by typ.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;
import jLibY.database.YParamSql;
import jLibY.database.YRowDefinition;

import solvifen.YVMKPSession;

/**
 * Liste von Produkten
 */
public class YDLProdukte extends YDatabaseList {

    protected void construct() throws YProgramException {
        // For example, with produktart_id 4 and typ_e "AB" the clause reads TRUE AND
        // p.produktart_id=4 AND p.typ LIKE 'AB'||'%'. typ_e matches a prefix, while typ_s uses the
        // pg_trgm % similarity operator. For status1 true, only products with status 1 match. For
        // false, products with any other non-null status match. A null status matches neither,
        // because the comparison yields NULL.
        setParamSelect(
                "SELECT p.produkt_id, p.typ, p.vmktyp2, p.vmkid, p2.vmkid AS ausfuehrung_von, p.status, a.code AS pacode, a.texte[1] AS produktart, h.name AS hersteller" +
                      " FROM produkte p" +
                      " JOIN produktarten a ON a.produktart_id=p.produktart_id" +
                      " JOIN hersteller h ON h.hersteller_id=p.hersteller_id" +
                      " LEFT JOIN produkte p2 ON p.ausfuehrung_von_id = p2.produkt_id" +
                      " WHERE " + session.getDatabase().getTrue() +
                      ":produktart_id(FEXPR)::hersteller_id(FEXPR)::typ_e(FEXPR)::typ_s(FEXPR)::status1(FEXPR)::status1bis3(FEXPR)::velometrikid(FEXPR):",
                new YParamSql.Filter[]{
                        new YParamSql.Filter("produktart_id", " AND p.produktart_id=:produktart_id(INT):"),
                        new YParamSql.Filter("hersteller_id", " AND p.hersteller_id=:hersteller_id(INT):"),
                        new YParamSql.Filter("typ_e", " AND p.typ LIKE :typ_e(STRING):||'%'"),
                        new YParamSql.Filter("typ_s", " AND p.typ % :typ_s(STRING):"),
                        new YParamSql.Filter("status1", " AND (p.status IN (1)) = :status1(BOOLEAN):"),
                        new YParamSql.Filter("status1bis3", " AND (p.status IN (1,2,3)) = :status1bis3(BOOLEAN):"),
                        new YParamSql.Filter("velometrikid", " AND p.vmkid=:velometrikid(INT):")
                }
        );
        // NULLS FIRST places the row without vmktyp2 before the others of the same manufacturer
        // and typ.
        setOrder(new String[]{"hersteller", "typ", "vmktyp2 NULLS FIRST"});
        setToStringField("typ");
    }

    public YDLProdukte(YVMKPSession session) throws YProgramException {
        super(session, new YRowDefinition() {
            protected void construct() throws YProgramException {
                addROColumnDefinition("produkt_id", 2);
                addROColumnDefinition("typ", 1)
                        .setLabel("Herst.-Typ");
                addROColumnDefinition("vmktyp2", 1)
                        .setLabel("VMK-Erg.");
                addROColumnDefinition("vmkid", 1)
                        .setLabel("VMKID");
                addROColumnDefinition("ausfuehrung_von", 1)
                        .setLabel("Ausf.v.");
                addROColumnDefinition("status", 3)
                        .setLabel("St.");
                addROColumnDefinition("pacode", 1);
                addROColumnDefinition("produktart", 1)
                        .setLabel("Produktart");
                addROColumnDefinition("hersteller", 1)
                        .setLabel("Hersteller");
            }
        });
    }
}
