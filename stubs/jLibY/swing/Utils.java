// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.swing;

import jLibY.base.YException;
import jLibY.base.YUserException;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Small helpers for windows and error messages.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Centres the window on the screen at its current size.
     */
    public static void centerWindow(Window window) {
        window.setLocationRelativeTo(null);
    }

    /**
     * Shows the message of the exception in a modal dialog over parent. A YUserException is a hint
     * to the user, everything else is an error.
     */
    public static void showYException(Component parent, YException e) {
        String message = e.getMessage();
        if (message == null || message.isEmpty()) {
            message = e.toString();
        }
        if (e instanceof YUserException) {
            JOptionPane.showMessageDialog(parent, message, "Hinweis", JOptionPane.WARNING_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(parent, message, "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
}
