// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * The JDBC connection and its transaction. startTransaction only prepares a transaction; the
 * first write or nextId begins it. Transactions are flat: commit and rollback end whatever is open.
 */
public class YDatabase {
    protected final String url;
    private Connection connection;
    protected boolean inTransaction;
    protected boolean initializedTransaction;
    protected YSqlQuery sqlQuery;

    public YDatabase(String url) throws YException {
        this.url = url;
    }

    void connect(String user, String password) throws YException {
        try {
            connection = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            throw new YException("Keine Verbindung zur Datenbank " + url + ": " + e.getMessage(), e);
        }
        sqlQuery = new YSqlQuery(this);
    }

    Connection getConnection() throws YException {
        if (connection == null)
            throw new YProgramException(this, "Die Datenbank ist nicht verbunden.");
        return connection;
    }

    /** Begins the transaction: from here on, statements run until commit or rollback. */
    protected void begin() throws YException {
        try {
            getConnection().setAutoCommit(false);
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
        inTransaction = true;
    }

    public void startTransaction() throws YException {
        if (!inTransaction)
            initializedTransaction = true;
    }

    public void commit() throws YException {
        end(true);
    }

    public void rollback() throws YException {
        end(false);
    }

    private void end(boolean commit) throws YException {
        initializedTransaction = false;
        if (!inTransaction)
            return;
        inTransaction = false;
        try {
            if (commit)
                connection.commit();
            else
                connection.rollback();
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        } finally {
            try {
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                // the connection is unusable then; the next statement reports it
            }
        }
    }

    /** Begins a prepared transaction before the first write. */
    void beginIfStarted() throws YException {
        if (initializedTransaction && !inTransaction)
            begin();
    }

    PreparedStatement prepare(String sql, List<YSqlParam> params) throws YException, SQLException {
        PreparedStatement ps = getConnection().prepareStatement(sql);
        for (int i = 0; i < params.size(); i++)
            params.get(i).bind(ps, i + 1);
        return ps;
    }

    /** Runs an INSERT, UPDATE or DELETE with parameters, in the running transaction. */
    int executeUpdate(String sql, List<YSqlParam> params) throws YException {
        beginIfStarted();
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }

    public String getTrue() {
        return "TRUE";
    }

    /** The next id for a new row of the table; the program's database supplies it. */
    public int nextId(String tableName) throws YException {
        throw new YProgramException(this, "Für " + tableName + " gibt es keine nächste Id.");
    }
}
