// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** Checked exception of the library and the program; only its message is shown. */
public class YException extends Exception {
    public YException(String message) {
        super(message);
    }

    public YException(String message, Throwable cause) {
        super(message, cause);
    }
}
