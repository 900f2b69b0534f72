/*
 * Lists, for one produktart given as :mid:, every vergleiche row together with its question code
 * and text, its product property code and text, the operator and negativbewertung. All columns are
 * read-only. Inner joins drop a comparison whose fragen or produkteigenschaften row is missing.
 * Each row prints as question code and property code joined by an arrow.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowDefinition;

import solvifen.YVMKPSession;

/**
 * Liste aller Soll-Ist-Vergleiche für eine Produktart
 */
public class YDLBewertungsvergleiche extends YDatabaseList {
    protected void construct() throws YProgramException {
        // The filter is on the property's produktart_id, not on a column of vergleiche. :mid:
        // receives the ID given when the list is fetched.
        setParamSelect(
                "SELECT v.vergleich_id, v.frage_id, v.produkteigenschaft_id, f.antworttyp," +
                        " f.code AS frage, f.texte[1] AS fragetext," +
                        " e.code AS eigenschaft, e.texte[1] AS eigenschafttext," +
                        " v.operator, v.negativbewertung" +
                        " FROM vergleiche v" +
                        " JOIN fragen f ON (f.frage_id=v.frage_id)" +
                        " JOIN produkteigenschaften e ON (e.produkteigenschaft_id=v.produkteigenschaft_id)" +
                        " WHERE e.produktart_id = :mid:");
        // For example, frage F1 and eigenschaft E2 display as "F1 <---> E2".
        setToStringFields(new String[]{"frage", "eigenschaft"}, " <---> ");
    }

    public YDLBewertungsvergleiche(YVMKPSession session) throws YProgramException {
        // Column names here must match the aliases in the SELECT above, or the values cannot be
        // read into these columns.
        super(session, new YRowDefinition() {
            protected void construct() throws YProgramException {
                addROColumnDefinition("vergleich_id", 2);
                addROColumnDefinition("frage_id", 2);
                addROColumnDefinition("produkteigenschaft_id", 2);
                addROColumnDefinition("antworttyp", 3);
                addROColumnDefinition("frage", 1)
                        .setLabel("Frage");
                addROColumnDefinition("fragetext", 1);
                addROColumnDefinition("eigenschaft", 1)
                        .setLabel("Eigenschaft");
                addROColumnDefinition("eigenschafttext", 1);
                addROColumnDefinition("operator", 1);
                addROColumnDefinition("negativbewertung", 3);
            }
        });
    }
}
