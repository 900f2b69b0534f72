// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** A message for the user, e.g. "Bitte erst ... auswählen." */
public class YUserException extends YException {
    public YUserException(String message) {
        super(message);
    }
}
