/*
 * Lists the questions by frageblock_id in pos_nr order, with block and answer type shown through
 * lookups. Before posting, beforePost checks each question's presets in the antwortvorgaben sub
 * list and rejects a question that has more than one standard answer.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import solvifen.YVMKPSession;
import solvifen.domains.YLUDAntworttypen;
import solvifen.rowdefs.YDefFragen;

public class YRLFragen extends YRowObjectList {

    protected void construct() throws YProgramException {
        setPosCol("pos_nr");
        getColumnDefinition("pos_nr").setEditable(false);
        setToStringField("texte[1]");
        // The block lookup uses the session's shared fragebloecke list.
        setLookUp("frageblock_id", session.getRowObjectList("fragebloecke"));
        setLookUp("antworttyp", new YLUDAntworttypen());
    }

    public YRLFragen(YVMKPSession session) throws YProgramException {
        super(session, new YDefFragen(), "frageblock_id");
    }
    
    /**
     * Does nothing when no antwortvorgaben sub list is attached.
     */
    public void beforePost() throws YException {
        YSRLAntwortvorgaben srlAntwortvorgaben = (YSRLAntwortvorgaben)findSubRowObjectList("antwortvorgaben");
        if (srlAntwortvorgaben != null) {
            // Anzahl der Standardantworten bei jeder Frage überprüfen
            int activeRowIndex_saved = getActiveRowIndex();          
            int nRow = getRowCount();
            for (int iRow = 0; iRow < nRow; iRow++) {
                // The sub list is read right after each row switch, so it is expected to hold the
                // presets of the question made active here.
                setActiveRowIndex(iRow);
                YRowValues rowValues = getActiveRowValues();
                int nStd = 0;
                int nSubRow = srlAntwortvorgaben.getRowCount();
                for (int iSubRow = 0; iSubRow < nSubRow; iSubRow++) {
                    if (srlAntwortvorgaben.getAsBool(iSubRow, "standard", false)) {
                        nStd++;
                    }
                }
                // Example: presets marked standard true, true and false give nStd 2 and stop
                // posting; the exception leaves the active row on that question.
                if (nStd > 1) {
                    throw new YUserException("Mehr als eine Standardantwort bei "+rowValues.toString());
                }
            }
            setActiveRowIndex(activeRowIndex_saved);
        } 
    }
    
}
