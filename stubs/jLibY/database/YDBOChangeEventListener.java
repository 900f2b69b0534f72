// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YException;

/** Is told about changes of a list or record. */
public interface YDBOChangeEventListener {
    void dbObjectChanged(YDBOChangeEvent event) throws YException;
}
