// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** An internal or program error; origin is the object that found it. */
public class YProgramException extends YException {
    public YProgramException(Object origin, String message) {
        super(message);
    }
}
