package solvifen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Gives each test class a fresh database "solvifen_test" on this machine's PostgreSQL, loaded
 * from db/schema.sql, and a session on it as the program opens one. The server and user can be
 * set with -Dsolvifen.test.server=jdbc:postgresql://host:port/ and -Dsolvifen.test.user=...
 */
public final class TestDatabase {
    static final String SERVER = System.getProperty("solvifen.test.server", "jdbc:postgresql://localhost:5432/");
    static final String USER = System.getProperty("solvifen.test.user", "postgres");
    static final String NAME = "solvifen_test";

    private TestDatabase() {
    }

    /** Drops and creates the test database, loads the schema and opens a session on it. */
    public static YVMKPSession freshSession() throws Exception {
        // The server's "postgres" database is used here because PostgreSQL cannot drop the
        // database a session is connected to. The empty password works only where the server lets
        // this user in without one.
        try (Connection c = DriverManager.getConnection(SERVER + "postgres", USER, "");
             Statement st = c.createStatement()) {
            // FORCE ends any sessions still open on the test database, for example from an earlier
            // test class, which would otherwise block the drop.
            st.execute("DROP DATABASE IF EXISTS " + NAME + " WITH (FORCE)");
            st.execute("CREATE DATABASE " + NAME);
        }
        try (Connection c = DriverManager.getConnection(SERVER + NAME, USER, "");
             Statement st = c.createStatement()) {
            // The whole file is sent as one string. The path is relative to the working directory,
            // so tests must run from the project root.
            st.execute(Files.readString(Path.of("db/schema.sql")));
        }
        return new YVMKPSession(new YVMKPDatabase(SERVER + NAME), USER, "");
    }

    /** Runs SQL on a connection of its own, e.g. to set up rows. */
    public static void exec(String sql) throws Exception {
        // The connection autocommits, so the rows are committed and visible to the session's own
        // connection.
        try (Connection c = DriverManager.getConnection(SERVER + NAME, USER, "");
             Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }

    /** The first column of the first row of a query, as text (null without a row). */
    public static String value(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER + NAME, USER, "");
             Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(sql)) {
            // A SQL NULL in the first column also gives null, so null alone cannot tell "no row"
            // from "null value".
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
