// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YException;

/** Writes pending editor values into the active row when the list or record asks for them. */
public interface YRowRequestListener {
    void requestRowValues(YRowValues rowValues) throws YException;
}
