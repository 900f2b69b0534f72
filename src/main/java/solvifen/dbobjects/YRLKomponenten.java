/*
 * Lists components in pos_nr order, locks the position against editing, and labels each row by its
 * first text and code.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefKomponenten;

public class YRLKomponenten extends YRowObjectList {

    protected void construct() throws YProgramException {
        setPosCol("pos_nr");
        getColumnDefinition("pos_nr").setEditable(false);
        // Both product type columns resolve against the same session list, keyed by produktart_id.
        setLookUp("produktart_id", session.getRowObjectList("produktarten"), "produktart_id");
        setLookUp("produktart2_id", session.getRowObjectList("produktarten"), "produktart_id");
        setToStringFields(new String[]{"texte[1]", "code"});
    }

    public YRLKomponenten(YVMKPSession session) throws YProgramException {
        super(session, new YDefKomponenten());
    }

}
