// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.swing;

import jLibY.base.YException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDBOChangeEventListener;
import jLibY.database.YDatabaseList;
import jLibY.database.YJsonKVFieldValue;
import jLibY.database.YRowRequestListener;
import jLibY.database.YRowValues;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that shows the key/value pairs of a JSON field of the list's active row: table row i
 * is pair i, with the key in the first and the value in the second column. Both are editable. The
 * table is empty while the list has no active row.
 */
public class YJsonKVTableManager extends AbstractTableModel implements YDBOChangeEventListener, YRowRequestListener {

    private static final String[] COLUMN_NAMES = {"Schlüssel", "Wert"};

    private final JTable table;
    private final YDatabaseList list;
    private final String fieldName;

    public static YJsonKVTableManager createTableManager(JTable table, YDatabaseList list, String fieldName) throws YException {
        return new YJsonKVTableManager(table, list, fieldName);
    }

    private YJsonKVTableManager(JTable table, YDatabaseList list, String fieldName) throws YException {
        this.table = table;
        this.list = list;
        this.fieldName = fieldName;
        table.setModel(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addChangeEventListener(this);
        list.addRowRequestListener(this);
    }

    /**
     * The field of the active row, or null without an active row.
     */
    private YJsonKVFieldValue getKVFieldValue() throws YException {
        // Not getActiveRowValues, which would end running edits each time the table is painted.
        int iRow = list.getActiveRowIndex();
        YRowValues rowValues = iRow < 0 || iRow >= list.getRowCount() ? null : list.getRowValues(iRow);
        if (rowValues == null) {
            return null;
        }
        return (YJsonKVFieldValue) rowValues.getFieldValue(fieldName);
    }

    public int getRowCount() {
        try {
            YJsonKVFieldValue kvFieldValue = getKVFieldValue();
            return kvFieldValue == null ? 0 : kvFieldValue.getKeyCount();
        } catch (YException e) {
            return 0;
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public Object getValueAt(int row, int column) {
        try {
            YJsonKVFieldValue kvFieldValue = getKVFieldValue();
            if (kvFieldValue == null || row >= kvFieldValue.getKeyCount()) {
                return "";
            }
            String value = column == 0 ? kvFieldValue.getKey(row) : kvFieldValue.getValueAt(row);
            return value == null ? "" : value;
        } catch (YException e) {
            return "";
        }
    }

    public void setValueAt(Object value, int row, int column) {
        try {
            YJsonKVFieldValue kvFieldValue = getKVFieldValue();
            if (kvFieldValue == null) {
                return;
            }
            String text = value == null ? "" : value.toString();
            if (column == 0) {
                kvFieldValue.setKey(row, text);
            } else {
                kvFieldValue.setValueAt(row, text);
            }
            fireTableRowsUpdated(row, row);
        } catch (YException e) {
            Utils.showYException(table, e);
        }
    }

    /**
     * Any change of the list (active row, fetch, update of a row) shows the pairs again.
     */
    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        fireTableDataChanged();
    }

    /**
     * A running cell edit is ended, so its value reaches the field before the list uses it.
     */
    public void requestRowValues(YRowValues rowValues) throws YException {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
