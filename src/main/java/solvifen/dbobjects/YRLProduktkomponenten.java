/*
 * Holds the component products of one product, keyed by produkt_id, with each component's type,
 * vmkid and product type and a JSON map of precisions. The query fills that map with every
 * property of the master product's type that is marked zu_praezisieren, so these keys appear even
 * before values are set. addKomponente, appendPraezisierung and clearPraezisierung edit the rows,
 * and beforeBegin checks every map before posting.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YJsonKVFieldValue;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefProduktkomponenten;

public class YRLProduktkomponenten extends YRowObjectList {

    protected void construct() throws YProgramException {
        // The null defaults sort first under ORDER BY value DESC, so when the JSONB cast keeps the
        // last of duplicate keys, a stored value wins. Example: codes farbe and groesse with
        // stored {farbe: rot} give {farbe: rot, groesse: null}.
        setParamSelect("WITH standardpraezisierungen (key, value) AS (SELECT code AS key, null::varchar AS value FROM produkteigenschaften e JOIN produkte p ON p.produktart_id=e.produktart_id WHERE p.produkt_id=:mid: AND e.zu_praezisieren)"
        + " SELECT k.produktkomponente_id, k.komponente_id, k.produkt_id, k.produkt2_id, p2.typ AS komp_typ, p2.vmkid AS komp_vmkid"
        + ", (SELECT json_object_agg (key, value)::JSONB FROM (SELECT key, value FROM standardpraezisierungen UNION SELECT * FROM jsonb_each_text ((k.praezisierungen)) ORDER BY value DESC) AS praezisierungen) AS praezisierungen, pa.code AS produktart"
        + " FROM produktkomponenten k"
        + " JOIN produkte p2 ON p2.produkt_id=k.produkt2_id"
        + " JOIN produktarten pa ON pa.produktart_id=p2.produktart_id"
        + " WHERE k.produkt_id = :mid:");
        getRowDefinition().addROColumnDefinition("produktart", 1).setLabel("Produktart");
        // Type and vmkid come from the row embedded for produkt2_id and are read-only.
        YPostableRowDefinition rdProdukte2 = getFkEmbeddedRowDefinition("produkt2_id");
        addAliasDefinition("komp_typ", rdProdukte2, "typ").setReadOnly().setEditable(false).setLabel("Typ");
        addAliasDefinition("komp_vmkid", rdProdukte2, "vmkid").setReadOnly().setEditable(false).setLabel("Vmkid");
        setLookUp("komponente_id", session.getRowObjectList("komponenten"),"komponente_id");
    }

    public YRLProduktkomponenten(YVMKPSession session) throws YProgramException {
        super(session, new YDefProduktkomponenten(), "produkt_id");
    }

    public void addKomponente(int produktId) throws YException {
        // A product already listed as produkt2_id is refused, so each component appears only once.
        if (find (String.valueOf (produktId), "produkt2_id") >= 0) {
            throw new YUserException("Dieses Produkt gehört bereits zu den Komponenten.");
        }
        int iRow = appendRow();
        // Sets the foreign key through the embedded definition, then notifies listeners about the
        // new row.
        setFkEmbedded (iRow, "produkt2_id", produktId);
        fireUpdate(iRow);
    }

    /**
     * Appends an empty key/value pair to the active row's precision map for the user to fill in;
     * with no active row it throws a user exception.
     */
    public void appendPraezisierung() throws YException {
        YRowValues rvKomponente = getActiveRowValues();
        if (rvKomponente == null) {
            throw new YUserException("Bitte erst eine Komponente auswählen.");
        }
        ((YJsonKVFieldValue)rvKomponente.getFieldValue("praezisierungen")).appendKeyValue("", "");
        fireUpdate(getActiveRowIndex());
    }

    /**
     * Removes the entry at keyIndex from the active row's map; a missing active row is treated as
     * a program error rather than a user error.
     */
    public void clearPraezisierung(int keyIndex) throws YException {
        YRowValues rvKomponente = getActiveRowValues();
        if (rvKomponente == null) {
            throw new YProgramException(this, "Es ist keine Komponente ausgewählt.");
        }
        ((YJsonKVFieldValue)rvKomponente.getFieldValue("praezisierungen")).clearKeyValue(keyIndex);
        fireUpdate(getActiveRowIndex());
    }

    protected void beforeBegin() throws YException {
        // Calls verifyValue on the precision map of every row counted by getAbsRowCount.
        int nRows = getAbsRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            ((YJsonKVFieldValue)getAbsRowValues(iRow).getFieldValue("praezisierungen")).verifyValue();
        }
    }

}
