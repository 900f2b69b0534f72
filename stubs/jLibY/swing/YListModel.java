// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.swing;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDBOChangeEventListener;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowValues;

import javax.swing.AbstractListModel;

/**
 * List model over the rows of a list: index i is row i of the list, shown by its toString.
 */
public class YListModel extends AbstractListModel<YRowValues> implements YDBOChangeEventListener {

    private final YDatabaseList list;

    public YListModel(YDatabaseList list) throws YProgramException {
        this.list = list;
        list.addChangeEventListener(this);
    }

    public int getSize() {
        return list.getRowCount();
    }

    public YRowValues getElementAt(int index) {
        try {
            return list.getRowValues(index);
        } catch (YException e) {
            return null;
        }
    }

    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        fireContentsChanged(this, 0, Math.max(getSize() - 1, 0));
    }
}
