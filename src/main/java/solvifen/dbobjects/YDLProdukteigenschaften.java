/*
 * Shows the properties of one product, or the property definitions of one produktart, in a single
 * list whose SELECT is switched between two prepared queries. fetch(int) merges a product's stored
 * JSON properties with its produktart's definitions. fetchProduktart loads only the definitions,
 * with empty values. isRowEditable decides per row and column what may be edited. localCommit and
 * fireChanged let code in this package confirm edited values and notify listeners.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDatabaseList;
import jLibY.database.YParamSql;
import jLibY.database.YRowDefinition;

import solvifen.YVMKPSession;

public class YDLProdukteigenschaften extends YDatabaseList {
    private YParamSql paramSelectProdukt;
    private YParamSql paramSelectProduktart;

    protected void construct() throws YProgramException {
        // The CTEs read the product's JSON and produktart, expand the JSON into code/value pairs
        // with jsonb_each_text, and load the produktart's definitions except those for
        // ausfuehrungen. The FULL OUTER JOIN on code keeps both stored values without a definition
        // and definitions without a value. A JSON-only code has a null standard, which the CASE
        // turns into FALSE. Such rows have no pos_nr and sort last, because PostgreSQL puts NULLs
        // last in ascending order.
        paramSelectProdukt = new YParamSql("WITH eigenschaften AS (" +
                "SELECT eigenschaften, produktart_id FROM produkte WHERE produkt_id=:mid:" +
                ")," +
                " p_eigenschaften AS (" +
                "SELECT key AS code, value AS wert FROM jsonb_each_text (" +
                "(SELECT eigenschaften FROM eigenschaften)" +
                ")" +
                ")," +
                " pa_eigenschaften AS (" +
                "SELECT pos_nr, produktart_id, produkteigenschaft_id, datentyp, code, TRUE AS standard, auswahl, information, texte[1] AS text" +
                " FROM produkteigenschaften" +
                " WHERE produktart_id = (SELECT produktart_id FROM eigenschaften)" +
                " AND ausfuehrungen = FALSE" +
                ")" +
                "SELECT pa.produktart_id, pa.produkteigenschaft_id, pa.datentyp, pa.auswahl," +
                " CASE WHEN pa.standard IS NULL THEN FALSE ELSE pa.standard END AS standard, pa.information," +
                " CASE WHEN p.code IS NULL THEN pa.code ELSE p.code END AS code," +
                " pa.text, p.wert" +
                " FROM p_eigenschaften p" +
                " FULL OUTER JOIN pa_eigenschaften pa ON pa.code = p.code" +
                " ORDER BY pa.pos_nr");
        // Returns definitions only: every row is marked standard, and wert is NULL.
        paramSelectProduktart = new YParamSql(
                "SELECT produktart_id, produkteigenschaft_id, TRUE AS standard, auswahl, information, datentyp, code, texte[1] AS text, NULL AS wert" +
                " FROM produkteigenschaften" +
                " WHERE ausfuehrungen = FALSE AND produktart_id=:mid:" +
                " ORDER BY pos_nr");
        // The product query is the default until fetchProduktart switches to the other query.
        paramSelect = paramSelectProdukt;

        setDispFields(new String[]{"standard", "auswahl", "information", "code", "text", "wert"});
    }

    public YDLProdukteigenschaften(YVMKPSession session) throws YProgramException {
        super(session, new YRowDefinition() {
            protected void construct() throws YProgramException {
                addROColumnDefinition("produktart_id", 2);
                addROColumnDefinition("produkteigenschaft_id", 2);
                addROColumnDefinition("datentyp", 3);
                addROColumnDefinition("standard", 7)
                        .setLabel("S");
                addROColumnDefinition("auswahl", 7)
                        .setLabel("A");
                addROColumnDefinition("information", 7)
                        .setLabel("I");
                addROColumnDefinition("code", 1)
                        .setLabel("Code")
                        .setEditable();
                addROColumnDefinition("text", 1)
                        .setLabel("Text");
                addROColumnDefinition("wert", 1)
                        .setLabel("Wert")
                        .setEditable();
            }

        });
    }

    @Override
    public YDatabaseList fetch(int produktId) throws YException {
        // paramSelect is reset here because an earlier fetchProduktart leaves the produktart query
        // in place. Both queries take the ID as :mid:.
        paramSelect = paramSelectProdukt;
        super.fetch(produktId);
        return this;
    }

    public YDatabaseList fetchProduktart(int produktartId) throws YException {
        paramSelect = paramSelectProduktart;
        super.fetch(produktartId);
        return this;
    }

    /**
     * Walks every row by absolute index and calls localCommit on each row's values.
     */
    void localCommit() throws YException {
        for (int iRow = 0; iRow < getAbsRowCount(); iRow++)
            getAbsRowValues(iRow).localCommit();
    }

    @Override
    public void reset() throws YException {
        super.reset();
    }

    // Spalte 5 der Anzeige ("wert") ist immer editierbar
    public boolean isRowEditable(int iRow, int iCol) throws YException {
        // Indexes follow setDispFields: standard 0, auswahl 1, information 2, code 3, text 4, wert
        // 5. Other columns are editable only when standard is false. That happens only for codes
        // found in the product JSON but not defined for its produktart.
        if (iCol == 5)
            return true;
        else
            return !getAsBool(iRow, "standard");
    }

    public void fireChanged() throws YException {
        super.fireChanged(new YDBOChangeEvent(2));
    }
}
