// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import jLibY.base.YException;

/** Runs a SELECT given by the program and reads its rows. */
public class YSqlQuery {
    private final YDatabase database;
    private Statement statement;
    private ResultSet resultSet;

    YSqlQuery(YDatabase database) {
        this.database = database;
    }

    /** Runs the query; its result replaces the previous one. */
    public void execute(String select) throws YException {
        try {
            if (statement != null)
                statement.close();
            statement = database.getConnection().createStatement();
            resultSet = statement.executeQuery(select);
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }

    public boolean next() throws YException {
        try {
            return resultSet.next();
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }

    /** The column's value; NULL gives 0. */
    public int getInt(String column) throws YException {
        try {
            return resultSet.getInt(column);
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }
}
