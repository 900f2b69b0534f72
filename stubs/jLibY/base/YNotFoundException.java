// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** A searched record does not exist. */
public class YNotFoundException extends YUserException {
    public YNotFoundException(String message) {
        super(message);
    }
}
