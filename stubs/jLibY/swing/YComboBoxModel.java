// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.swing;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowValues;

import javax.swing.ComboBoxModel;

/**
 * Combo box model over the rows of a list. The items are the list's own row values, shown by their
 * toString. The selection starts empty and does not follow the list's active row. The model
 * follows every later fetch of the list.
 */
public class YComboBoxModel extends YListModel implements ComboBoxModel<YRowValues> {

    private Object selectedItem;

    public YComboBoxModel(YDatabaseList list) throws YProgramException {
        this(list, true);
    }

    /**
     * The flag is accepted for the callers; both forms show the live rows of the list.
     */
    public YComboBoxModel(YDatabaseList list, boolean b) throws YProgramException {
        super(list);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * A text typed into an editable combo box selects the row with that display text, or nothing.
     */
    public void setSelectedItem(Object item) {
        if (item instanceof String) {
            item = findByText((String) item);
        }
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    private YRowValues findByText(String text) {
        for (int i = 0; i < getSize(); i++) {
            YRowValues rowValues = getElementAt(i);
            if (rowValues != null && text.equals(rowValues.toString())) {
                return rowValues;
            }
        }
        return null;
    }

    /**
     * The rows may have changed: a selection whose row is gone is dropped.
     */
    @Override
    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        boolean found = false;
        for (int i = 0; i < getSize() && !found; i++) {
            found = getElementAt(i) == selectedItem;
        }
        if (!found) {
            selectedItem = null;
        }
        super.dbObjectChanged(evt);
    }
}
