/*
 * Lists the language indexes whose index is above 1 and names each by auswahltext.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefSprachindizes;

public class YRLSprachindizes extends YRowObjectList {
    
    protected void construct() throws YProgramException {
        setParamSelect("SELECT * FROM sprachindizes WHERE index > 1");
        setToStringField("auswahltext");
    }
    
    public YRLSprachindizes(YVMKPSession session) throws YProgramException {
        super(session, new YDefSprachindizes());
    }
       
}
