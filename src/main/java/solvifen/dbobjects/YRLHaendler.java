/*
 * Lists traders sorted by bezeichnung, names each by bezeichnung, and shows bezeichnung and
 * haendlerprodukte as display fields.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefHaendler;

public class YRLHaendler extends YRowObjectList {
    
    protected void construct() throws YProgramException {
        setOrder(new String[]{"bezeichnung"});
    }
    
    public YRLHaendler(YVMKPSession session) throws YProgramException {
        super(session, new YDefHaendler());
        setToStringField("bezeichnung");
        setDispFields(new String[]{"bezeichnung", "haendlerprodukte"});
    }
    
}
