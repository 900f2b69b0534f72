/*
 * Lists product types sorted by code, names each by its first text, and shows code and first text
 * as display fields.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefProduktarten;

public class YRLProduktarten extends YRowObjectList {
    
    protected void construct() throws YProgramException {
        setOrder(new String[]{"code"});
    }
    
    public YRLProduktarten(YVMKPSession session) throws YProgramException {
        super(session, new YDefProduktarten());
        setToStringField("texte[1]");
        setDispFields(new String[]{"code", "texte[1]"});
    }
       
}
