/*
 * Lists the question blocks in pos_nr order, names each by its first text, and locks the position
 * column against editing.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefFragebloecke;

public class YRLFragebloecke extends YRowObjectList {

    protected void construct() throws YProgramException {
        setPosCol("pos_nr");
        getColumnDefinition("pos_nr").setEditable(false);
        setToStringField("texte[1]");
    }
    
    public YRLFragebloecke(YVMKPSession session) throws YProgramException {
        super(session, new YDefFragebloecke());
    }
    
}
