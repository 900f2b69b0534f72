package solvifen;

import jLibY.base.YException;
import jLibY.swing.Utils;

import javax.swing.SwingUtilities;

/**
 * Start of Solvifen. Arguments: [jdbcUrl [user [password]]].
 */
public class Solvifen {

    private static final String DEFAULT_URL = "jdbc:postgresql://localhost:5432/solvifen";
    private static final String DEFAULT_USER = "postgres";
    private static final String DEFAULT_PASSWORD = "";

    public static void main(String[] args) {
        // Each missing argument falls back to its own default: with only a URL given, the default
        // user and password are used, and with a URL and a user, the default password is used.
        final String url = args.length > 0 ? args[0] : DEFAULT_URL;
        final String user = args.length > 1 ? args[1] : DEFAULT_USER;
        final String password = args.length > 2 ? args[2] : DEFAULT_PASSWORD;
        // The session and all windows are built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start(url, user, password);
            }
        });
    }

    /**
     * Opens the database and the session and shows the main window. An error is shown to the user
     * and ends the program.
     */
    private static void start(String url, String user, String password) {
        try {
            YVMKPDatabase database = new YVMKPDatabase(url);
            YVMKPSession session = new YVMKPSession(database, user, password);
            FrmNavigator frmNavigator = new FrmNavigator(session);
            frmNavigator.setSize(1200, 800);
            Utils.centerWindow(frmNavigator);
            frmNavigator.setVisible(true);
        } catch (YException e) {
            // The message is shown without a parent window. The failed start then ends the program
            // with exit status 1.
            Utils.showYException(null, e);
            System.exit(1);
        }
    }
}
