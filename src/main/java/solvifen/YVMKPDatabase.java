/*
 * Extends YPGDatabase with nextId, which gets the next free ID for a table by calling the database
 * function NextId and only does so inside a transaction.
 */
package solvifen;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YPGDatabase;

public class YVMKPDatabase extends YPGDatabase {
    public YVMKPDatabase(String URL) throws YException {
        super(URL);
    }

    /**
     *  Ermittelt die nächste freie ID für die übergebene Tabelle.
     *
     * @param tableName Tabellenname
     * @return next_id
     * @throws YException
     */
    public int nextId(String tableName) throws YException {
        // If no transaction is running, one is opened only when initializedTransaction is set.
        // Otherwise the call fails, so callers must begin a transaction or enable that flag before
        // asking for an ID.
        if (!inTransaction)
            if (initializedTransaction)
                begin();
            else
                throw new YProgramException(this, "Zur Bereitstellung von next_id muß sich die Datenbank in einer Transaktion befinden.");
        // NextId computes the value on the database side, and the result is read back from the
        // column aliased next_id.
        sqlQuery.execute( "SELECT NextId('" + tableName + "') AS next_id");
        // An empty result set becomes a YException that names the table.
        if (sqlQuery.next())
            return sqlQuery.getInt("next_id");
        else
            throw new YException("next_id für Tabelle " + tableName + " konnte nicht ermittelt werden.");
    }
}
