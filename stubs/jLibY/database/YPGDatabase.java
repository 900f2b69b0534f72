// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import jLibY.base.YException;

/** A PostgreSQL database. */
public class YPGDatabase extends YDatabase {
    public YPGDatabase(String url) throws YException {
        super(url);
        try {
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            throw new YException("Der PostgreSQL-JDBC-Treiber fehlt.", e);
        }
    }

    /** Whether the extension is installed in the database. */
    public boolean isInstalled(String extension) throws YException {
        try (PreparedStatement ps = prepare("SELECT 1 FROM pg_extension WHERE extname = ?",
                List.of(new YSqlParam(java.sql.Types.VARCHAR, extension)));
             ResultSet rs = ps.executeQuery()) {
            return rs.next();
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }
}
