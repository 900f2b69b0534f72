// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.SQLException;
import java.sql.Statement;

import jLibY.base.YException;

/** Runs an INSERT, UPDATE or DELETE given by the program, in the running transaction. */
public class YSqlDml {
    private final YDatabase database;

    YSqlDml(YDatabase database) {
        this.database = database;
    }

    public void execute(String sql) throws YException {
        database.beginIfStarted();
        try (Statement statement = database.getConnection().createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }
}
