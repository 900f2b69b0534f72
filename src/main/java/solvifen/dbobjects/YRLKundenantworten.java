/*
 * Shows every question of the questionnaire with one customer's answer, checks the answers and
 * writes them back with its own SQL. fetch loads the rows for a customer and fills unanswered
 * choice questions with their standard preset. beforeBegin validates required blocks, required
 * questions, numbers and preset codes. postThis then inserts, updates or deletes rows of
 * kundenantworten one by one. The antwortvorgaben sub list is moved to a question with setViewPort
 * before its presets are read, and setProduktivParamValue keeps the produktiv parameter of this
 * list and its sub lists in step.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDatabaseList;
import jLibY.database.YFieldValue;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;
import jLibY.database.YSubRowObjectList;

import solvifen.YVMKPSession;
import solvifen.domains.YLUDAntworttypen;
import solvifen.rowdefs.YDefKundenantworten;

public class YRLKundenantworten extends YRowObjectList {

    protected void construct() throws YProgramException {
        // The left join keeps questions without an answer, with antwort and kunde_id null. The
        // customer filter sits in the join condition because in WHERE it would drop those
        // questions.
        setParamSelect("SELECT a.kunde_id, f.frage_id, b.frageblock_id, b.texte[1] AS block"
        + ", b.pflichtblock, f.texte[1] AS frage, f.antworttyp, a.antwort, f.pflichtfrage"
        + " FROM fragen f"
        + " JOIN fragebloecke b ON (b.frageblock_id=f.frageblock_id)"
        + " LEFT JOIN kundenantworten a ON a.frage_id = f.frage_id AND a.kunde_id = :mid:"
        + " WHERE f.produktiv IN (:produktiv(BOOLEAN):, TRUE)");
        // Orders by block, then by question position; beforeBegin relies on this order to see each
        // block as one run of rows.
        setOrder(new String[] {"b.pos_nr", "f.pos_nr"});
        // The joined question and block columns are added to the row definition so they can be
        // read by name.
        rowDefinition.addROColumnDefinition("frageblock_id", 2);
        rowDefinition.addROColumnDefinition("block", 1).setLabel("Block");
        rowDefinition.addROColumnDefinition("pflichtblock", 7).setLabel("Pflichtblock");
        rowDefinition.addROColumnDefinition("frage", 1).setLabel("Frage");
        rowDefinition.addROColumnDefinition("antworttyp", 2).setLabel("");
        rowDefinition.addROColumnDefinition("pflichtfrage", 7).setLabel("Pflicht");
        setLookUp("antworttyp", new YLUDAntworttypen());
        setSelectParamValue("produktiv", "true"); // Standard: nur produktive Fragen
    }

    public YRLKundenantworten(YVMKPSession session) throws YProgramException {
        super(session, new YDefKundenantworten(), "kunde_id");
    }

    public void setProduktivParamValue(boolean produktiv) throws YProgramException {
        String strProduktiv = produktiv ? "true" : "false";
        setSelectParamValue("produktiv", strProduktiv);
        // Sub lists get the same value, so their presets are filtered like the questions.
        for (YSubRowObjectList subList: subRowObjectLists) {
            subList.setSelectParamValue("produktiv", strProduktiv);
        }
    }

    @Override
    public YDatabaseList fetch(int masterId) throws YException {
        // After the inherited fetch, each empty answer to a non-numeric question gets the code of
        // the first preset marked standard. Numeric questions and questions without a standard
        // preset stay empty. Example: presets A (not standard) and B (standard) make the answer B.
        super.fetch(masterId);
        YSRLKundenAntwortvorgaben srlKundenAntwortvorgaben = (YSRLKundenAntwortvorgaben)getSubRowObjectList("antwortvorgaben");
        int nRows = getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            if (getFieldValue(iRow, "antwort").isNull()) {
                int antworttyp = getAsInt(iRow, "antworttyp");
                if (antworttyp != YLUDAntworttypen.Key.numerisch.asInt()) {
                    // Moves the sub list onto this question's presets before reading them.
                    srlKundenAntwortvorgaben.setViewPort(iRow);
                    int nSubRows = srlKundenAntwortvorgaben.getRowCount();
                    for (int iSubRow = 0; iSubRow < nSubRows; iSubRow++) {
                        if (srlKundenAntwortvorgaben.getAsBool(iSubRow, "standard")) {
                            setAsString(iRow, "antwort", srlKundenAntwortvorgaben.getAsString(iSubRow, "code"));
                            break;
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Replaces the inherited revert: reverts every row's values and, only if at least one row
     * changed, fires a change event and sets the active row back to the index saved at the start.
     */
    @Override
    public void revert() throws YException {
        int nRows = getAbsRowCount();
        boolean hasChanged = false;
        int activeRowIndex = getActiveRowIndex();
        requestRowValues();
        for (int iRow = 0; iRow < nRows; iRow++) {
            // The |= keeps hasChanged true once any row reports a revert.
            hasChanged |= getAbsRowValues(iRow).revert();
        }
        if (hasChanged) {
            unsetActiveRow();
            fireChanged(new YDBOChangeEvent(2));
            setActiveRowIndex(activeRowIndex);
        }
    }

    /**
     * Checks the rows in display order before posting begins and throws a user exception at the
     * first problem. A numeric answer written with a comma is stored back with a dot.
     */
    protected void beforeBegin() throws YException {
        int vorhergehendeFrageblockId = 0;
        String block = "";
        boolean pflichtblock = false;
        // Starting with true, and with pflichtblock false, keeps the first block change from
        // raising the required-block error.
        boolean frageblockHatEineAntwort = true;
        YSRLKundenAntwortvorgaben srlKundenAntwortvorgaben = (YSRLKundenAntwortvorgaben)getSubRowObjectList("antwortvorgaben");
        int nRows = getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            int frageblockId = getAsInt(iRow, "frageblock_id");
            // A new frageblock_id closes the previous block: a required block in which no question
            // was answered is rejected.
            if (frageblockId != vorhergehendeFrageblockId) {
                if (pflichtblock && !frageblockHatEineAntwort) {
                    throw new YUserException("Der Pflichtblock '"+block+"' hat keine beantwortete Frage.");
                }
                vorhergehendeFrageblockId = frageblockId;
                block = getAsString(iRow, "block");
                pflichtblock = getAsBool(iRow, "pflichtblock");
                // Reset for the new block; any non-empty answer in it sets this back to true.
                frageblockHatEineAntwort = false;
            }
            String antwort = getAsString(iRow, "antwort");
            // An empty answer is an error only for a required question; otherwise it passes with
            // no further checks.
            if (antwort.isEmpty()) {
                if (getAsBool(iRow, "pflichtfrage")) {
                    throw new YUserException("Die Pflichtfrage '"+getAsString(iRow, "frage")+"' muß beantwortet werden.");
                }
            } else {
                frageblockHatEineAntwort = true;
            }
            int antworttyp = getAsInt(iRow, "antworttyp");
            if (antworttyp == YLUDAntworttypen.Key.numerisch.asInt()) {
                if (!antwort.isEmpty()) {
                    // Example: '3,5' becomes '3.5', passes parseDouble and is stored in that form;
                    // 'abc' is rejected.
                    antwort = antwort.replace(',', '.');
                    try {
                        Double.parseDouble(antwort);
                        setAsString(iRow, "antwort", antwort);
                    } catch (NumberFormatException e) {
                        throw new YUserException("Ungültige Zahl für '"+getAsString(iRow, "frage")+"': '"+antwort+"'");
                    }
                }
            } else {
                if (!antwort.isEmpty()) {
                    // Antwort muss einer Antwortvorgabe entsprechen
                    srlKundenAntwortvorgaben.setViewPort(iRow);
                    int nSubRows = srlKundenAntwortvorgaben.getRowCount();
                    boolean antwortOK = false;
                    for (int iSubRow = 0; iSubRow < nSubRows; iSubRow++) {
                        if (antwort.equals(srlKundenAntwortvorgaben.getAsString(iSubRow, "code"))) {
                            antwortOK = true;
                            break;
                        }
                    }
                    if (!antwortOK) {
                        throw new YUserException("Frage '"+getAsString(iRow,"frage")+"': Die Antwort '"+antwort+"' entspricht nicht den Vorgaben.");
                    }
                }
            }
        }
        // The last block is followed by no block change, so it is checked here.
        if (nRows > 0 && pflichtblock && !frageblockHatEineAntwort) {
            throw new YUserException("Der Pflichtblock '"+block+"' hat keine beantwortete Frage.");
        }
    }

    /**
     * Writes only in pass one; other passes return at once. Rows are matched by master id and
     * frage_id.
     */
    public void postThis(boolean pass1) throws YException {
        if (!pass1) {
            return;
        }
        int nRows = getAbsRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            YRowValues rowValues = getAbsRowValues(iRow);
            YFieldValue fvAntwort = rowValues.getFieldValue("antwort");
            if (fvAntwort.hasChanged()) {
                String sql;
                // A cleared answer deletes the stored row, an answer that was null inserts one,
                // and any other change updates it; unchanged answers send no SQL.
                if (fvAntwort.isNull()) {
                    sql = String.format("DELETE FROM kundenantworten WHERE kunde_id=%d AND frage_id=%d",
                        getMasterIdValue(), rowValues.getAsInt("frage_id"));
                } else if (fvAntwort.wasNull()) {
                    sql = String.format("INSERT INTO kundenantworten (kunde_id, frage_id, antwort) VALUES (%d, %d, '%s')",
                        getMasterIdValue(), rowValues.getAsInt("frage_id"),
                        fvAntwort.getValue().replace("'", "''"));
                } else {
                    sql = String.format("UPDATE kundenantworten SET antwort ='%s' WHERE kunde_id=%d AND frage_id=%d",
                        fvAntwort.getValue().replace("'", "''"), getMasterIdValue(), rowValues.getAsInt("frage_id"));
                }
                sqlDml.execute(sql);
                // Marks the field and the row as posted after each statement.
                fvAntwort.setIsPosted();
                rowValues.setPostMark();
            }
        }
    }

}
