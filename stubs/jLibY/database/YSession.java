// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.HashMap;
import java.util.Map;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/** A user's connection to the database and the lists shared by all screens, by table name. */
public class YSession {
    private final YDatabase database;
    private final Map<String, YRowObjectList> rowObjectLists = new HashMap<>();

    public YSession(YDatabase database, String user, String password) throws YException {
        this.database = database;
        database.connect(user, password);
    }

    public YDatabase getDatabase() {
        return database;
    }

    /** Registers the list under its table name and returns it. */
    public <T extends YRowObjectList> T addRowObjectList(T list) throws YException {
        rowObjectLists.put(list.getRowDefinition().getTableName(), list);
        return list;
    }

    public YRowObjectList getRowObjectList(String tableName) throws YProgramException {
        YRowObjectList list = rowObjectLists.get(tableName);
        if (list == null)
            throw new YProgramException(this, "Die Liste " + tableName + " ist nicht registriert.");
        return list;
    }

    public YDatabaseList getDatabaseList(String tableName) throws YProgramException {
        return getRowObjectList(tableName);
    }

    /** Reports an error; the program shows it in a dialog. */
    public void showYException(Object parent, YException e) {
        System.err.println(e.getMessage());
    }
}
