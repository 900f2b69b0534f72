/*
 * Lists manufacturers sorted by name and uses the name as each row's text.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefHersteller;

public class YRLHersteller extends YRowObjectList {
    
    protected void construct() throws YProgramException {
        setOrder(new String[]{"name"});
    }
    
    public YRLHersteller(YVMKPSession session) throws YProgramException {
        super(session, new YDefHersteller());
        setToStringField("name");
    }
    
}
