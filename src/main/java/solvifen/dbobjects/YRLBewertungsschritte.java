/*
 * Holds the evaluation steps of one product type, ordered by pos_nr and fetched by produktart_id.
 * fetch records the fetched id, and appendRow refuses new rows until such a fetch has happened.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefBewertungsschritte;

public class YRLBewertungsschritte extends YRowObjectList {
    
    /**
     * Id of the last fetched product type; 0 means nothing has been fetched yet.
     */
    private int produktartId;
    
    protected void construct() throws YProgramException {
        setPosCol("pos_nr");
    }
    
    public YRLBewertungsschritte(YVMKPSession session) throws YException {
        super(session, new YDefBewertungsschritte(), "produktart_id");
        rowDefinition.addROColumnDefinition("bewertungsart", 3).setEditable();
        produktartId = 0;
    }
    
    @Override
    public YDatabaseList fetch(int produktartId) throws YException {
        super.fetch(produktartId);
        // Stored only after the inherited fetch returns, so a failing fetch keeps the previous id.
        this.produktartId = produktartId;
        return this;
    }
   
    @Override
    public int appendRow() throws YException {
        // Zeilen erst anhängen, nachdem die Liste für eine Produktart geholt wurde
        if (produktartId == 0) {
            throw new YUserException("Bitte erst die Produktart auswählen und die bisher erstellte, evtl. leere Liste holen.");
        }
        return super.appendRow();
    }

}
