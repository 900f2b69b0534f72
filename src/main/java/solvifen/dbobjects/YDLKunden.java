/*
 * Lists kunden rows whose email starts with the :email: parameter, using the YDefKunden row
 * definition.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefKunden;

public class YDLKunden extends YDatabaseList {

    protected void construct() throws YProgramException {
        // '%' is appended in SQL to the STRING parameter, so the condition is a prefix match.
        setParamSelect(
                "SELECT * FROM kunden" +
                        " WHERE email LIKE :email(STRING): || '%'");
    }

    public YDLKunden(YVMKPSession session) throws YProgramException {
        super(session, new YDefKunden());
    }
}
