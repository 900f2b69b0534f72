/*
 * Edits the eignungen matrix, with one row per antwortvorgabe and eigenschaftswert pair whose
 * eignung cell holds a value or null. construct adds read-only alias columns for both sides' IDs,
 * codes and texts, and the constructor sorts rows by both sides' pos_nr. clear and revert change
 * only eignung and notify listeners. On save, postThis turns each changed cell into a DELETE,
 * INSERT or UPDATE on eignungen in its first pass.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YFieldValue;
import jLibY.database.YLinkRowDefinition;
import jLibY.database.YMatrixList;
import jLibY.database.YPFkEmbeddedColumnDefinition;
import jLibY.database.YRowValues;
import jLibY.database.YStandardRowDefinition;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YMDefEignungen;

/**
 * Matrix-Liste, in der die Frage-zu-Eigenschaft-Eignungen angegeben werden
 */
public class YMLEignungen extends YMatrixList {
    protected void construct() throws YProgramException {
        // The left foreign-key side supplies the antwortvorgabe columns, and the right side
        // supplies the eigenschaftswert columns.
        YLinkRowDefinition linkRowDefinition = (YLinkRowDefinition) getRowDefinition();
        YStandardRowDefinition lfkRowDefinition = ((YPFkEmbeddedColumnDefinition)linkRowDefinition.getLFkDefinition()).getEmbeddedRowDefinition();
        // The _pk aliases carry the IDs of the joined rows. postThis reads them because the link
        // row's own antwortvorgabe_id and eigenschaftswert_id are emptied when a pair is deleted.
        addAliasDefinition("antwortvorgabe_id_pk", lfkRowDefinition,"antwortvorgabe_id");
        addAliasDefinition("code", lfkRowDefinition, "code")
                .setLabel("Antwortkode")
                .setReadOnly()
                .setEditable(false);
        addAliasDefinition("code_text", lfkRowDefinition, "texte[1]")
                .setLabel("Antwort")
                .setReadOnly()
                .setEditable(false);

        YStandardRowDefinition rfkRowDefinition = ((YPFkEmbeddedColumnDefinition) linkRowDefinition.getRFkEmbeddedDefinition()).getEmbeddedRowDefinition();
        addAliasDefinition("eigenschaftswert_id_pk", rfkRowDefinition,"eigenschaftswert_id");
        addAliasDefinition("wert", rfkRowDefinition, "wert")
                .setLabel("Wertcode")
                .setReadOnly()
                .setEditable(false);
        addAliasDefinition("wert_text", rfkRowDefinition, "texte[1]")
                .setLabel("Wert")
                .setReadOnly()
                .setEditable(false);
    }

    public YMLEignungen(YVMKPSession session) throws YProgramException {
        super(session, new YMDefEignungen());
        YLinkRowDefinition linkRowDefinition = (YLinkRowDefinition) getRowDefinition();
        YStandardRowDefinition lfkRowDefinition = ((YPFkEmbeddedColumnDefinition)linkRowDefinition.getLFkDefinition()).getEmbeddedRowDefinition();
        YStandardRowDefinition rfkRowDefinition = ((YPFkEmbeddedColumnDefinition)linkRowDefinition.getRFkEmbeddedDefinition()).getEmbeddedRowDefinition();
        // Each table is named as t plus its alias ID, as in YRLBewertungsmatrizen's t%d. The left
        // side sorts first, so rows are grouped by antwortvorgabe.
        setOrder(new String[]{"t" + lfkRowDefinition.getAliasId() + ".pos_nr", "t" + rfkRowDefinition.getAliasId() + ".pos_nr"});
    }

    /**
     * Schreibt in alle Matrix-Zellen null.
     */
    @Override
    public void clear() throws YException {
        // Only eignung is cleared. postThis later sees the null and deletes the stored pair.
        final int nRows = getAbsRowCount();
        for (int iRow = 0; iRow < nRows; iRow++)
            getAbsRowValues(iRow).getFieldValue("eignung").clear();
        fireChanged(new YDBOChangeEvent(2));
    }

    /**
     * Holt für alle Matrix-Zellen die ursprünglichen Werte zurück.
     */
    @Override
    public void revert() throws YException {
        final int nRows = getAbsRowCount();
        for (int iRow = 0; iRow < nRows; iRow++)
            getAbsRowValues(iRow).getFieldValue("eignung").revert();
        fireChanged(new YDBOChangeEvent(2));
    }

    protected boolean prepareThis() throws YException {
        return false;
    }

    protected void postThis(boolean pass1) throws YException {
        // All writes happen in the first pass, and the second pass returns at once.
        if (!pass1)
            return;

        final int nRows = getAbsRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            final YRowValues rowValues = getAbsRowValues(iRow);
            final YFieldValue fvEignung = rowValues.getFieldValue("eignung");
            // Unchanged cells are skipped, so a save without edits issues no SQL.
            if (fvEignung.hasChanged()) {

                final int antwortvorgabeId = rowValues.getAsInt("antwortvorgabe_id_pk");
                final int eigenschaftswertId = rowValues.getAsInt("eigenschaftswert_id_pk");

                String sql;
                // The case is chosen from old and new state. A null value now removes the pair, a
                // value that was null before inserts it, and anything else updates it. For
                // example, a cell going from null to 2 for antwortvorgabe 7 and eigenschaftswert 9
                // yields INSERT ... VALUES (7, 9, 2).
                if (fvEignung.isNull()) {
                    // Eintrag löschen
                    rowValues.getFieldValue("antwortvorgabe_id").modifyValue("");
                    rowValues.getFieldValue("eigenschaftswert_id").modifyValue("");

                    sql = String.format("DELETE FROM eignungen WHERE antwortvorgabe_id = %d AND eigenschaftswert_id = %d", antwortvorgabeId, eigenschaftswertId);
                }
                else if (fvEignung.wasNull()) {
                    // The link columns take the pair's IDs so the row stands for the newly stored
                    // record.
                    rowValues.setAsInt("antwortvorgabe_id", antwortvorgabeId);
                    rowValues.setAsInt("eigenschaftswert_id", eigenschaftswertId);
                    // Neuer Eintrag
                    sql = String.format("INSERT INTO eignungen (antwortvorgabe_id, eigenschaftswert_id, eignung) VALUES (%d, %d, %d)"
                            , antwortvorgabeId
                            , eigenschaftswertId
                            , fvEignung.getValueAsInt());
                }
                else {
                    // Eintrag ändern
                    sql = String.format("UPDATE eignungen SET eignung=%d WHERE antwortvorgabe_id = %d AND eigenschaftswert_id = %d",
                            fvEignung.getValueAsInt(),
                            antwortvorgabeId,
                            eigenschaftswertId);
                }
                // Each changed cell is written immediately with its own statement.
                sqlDml.execute(sql);

                // These marks are set only after execute returns. If the statement throws, they
                // are not reached and the cell stays changed.
                rowValues.getFieldValue("antwortvorgabe_id").setIsPosted();
                rowValues.getFieldValue("eigenschaftswert_id").setIsPosted();
                fvEignung.setIsPosted();
                rowValues.setPostMark();
            }
        }
    }
}
