/*
 * Runs the database function bewerten for a produktart and its options, and lists each product's
 * overall rating with its partial ratings per step. CTEs split the function's rows: rows without
 * bewertungsschritt_id are overall ratings, rows with one are partial ratings. The two sets are
 * then joined back by produkt_id. Callers use the five-argument fetch, which sets all parameters
 * and then loads the list.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowDefinition;

import solvifen.YVMKPSession;

/**
 * Liste aller Produktbewertungen
 */
public class YDLProduktbewertungen extends YDatabaseList {
    protected void construct() throws YProgramException {
        // The LEFT JOIN keeps a product with no partial ratings as one row, with teilbewertung and
        // schritt null. A product with three partial ratings yields three rows. Rows are sorted by
        // bewertung_real descending, then typ, then teilbewertung descending.
        setParamSelect(
            "WITH " +
            "bewertungen AS (" +
                    "SELECT produkt_id, bewertung, bewertung_real, teilbewertung, bewertungsschritt_id" +
                    " FROM bewerten (:art_id:, :filter_id:, :kunde_id:, :flags:, :station_nr:)" +
            "), " +
            "produktbewertungen AS (" +
                "SELECT produkt_id, bewertung, bewertung_real, teilbewertung, bewertungsschritt_id" +
                " FROM bewertungen" +
                " WHERE bewertungsschritt_id IS NULL" +
            "), " +
            "teilbewertungen AS (" +
                    "SELECT produkt_id, bewertung, bewertung_real, teilbewertung, bewertungsschritt_id" +
                    " FROM bewertungen" +
                    " WHERE bewertungsschritt_id IS NOT NULL" +
            ") " +
            "SELECT b.bewertung, b.bewertung_real, p.typ, p.vmkid, h.name AS hersteller, t.teilbewertung, a.text AS schritt" +
            " FROM produktbewertungen b" +
            " LEFT JOIN teilbewertungen t ON t.produkt_id = b.produkt_id" +
            " JOIN produkte p ON p.produkt_id = b.produkt_id" +
            " JOIN hersteller h ON h.hersteller_id = p.hersteller_id" +
            " LEFT JOIN bewertungsschritte a ON a.bewertungsschritt_id = t.bewertungsschritt_id" +
            " ORDER BY bewertung_real DESC, p.typ, t.teilbewertung DESC;");
    }

    public YDLProduktbewertungen(YVMKPSession session) throws YProgramException {
        // These read-only columns must match the aliases selected in the final SELECT.
        super(session, new YRowDefinition() {
            protected void construct() throws YProgramException {
                addROColumnDefinition("bewertung", 3);
                addROColumnDefinition("bewertung_real", 5);
                addROColumnDefinition("typ", 1);
                addROColumnDefinition("vmkid", 2);
                addROColumnDefinition("hersteller", 1);
                addROColumnDefinition("teilbewertung", 3);
                addROColumnDefinition("schritt", 1);
            }
        });
    }

    /**
     * Zero for filter_id or station_nr is sent as SQL NULL, so 0 means no filter or no station.
     * art_id, kunde_id and flags are always sent as numbers, 0 included.
     */
    public void fetch(int art_id, int filter_id, int kunde_id, int flags, int station_nr) throws YException {
        paramSelect.setParamValue("art_id", String.valueOf(art_id));
        paramSelect.setParamValue("filter_id", filter_id==0 ? null:String.valueOf(filter_id));
        paramSelect.setParamValue("kunde_id", String.valueOf(kunde_id));
        paramSelect.setParamValue("flags", String.valueOf(flags));
        paramSelect.setParamValue("station_nr", station_nr==0 ? null:String.valueOf(station_nr));

        fetch();
    }
}
