// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.swing;

import jLibY.base.YException;
import jLibY.base.YLookUpDomain;
import jLibY.base.YLookUpValue;
import jLibY.base.YProgramException;
import jLibY.database.YColumnDefinition;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDBOChangeEventListener;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowRequestListener;
import jLibY.database.YRowValues;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that shows a list in a JTable: table row i is list row i, table column j is display
 * field j of the list. The table selection and the list's active row follow each other. With
 * readOnly set, no cell can be edited and the table only selects rows.
 */
public class YJTableManager extends AbstractTableModel implements YDBOChangeEventListener, YRowRequestListener, ListSelectionListener {

    private final JTable table;
    private final YDatabaseList list;
    private final boolean readOnly;
    private final String[] fields;
    private final YColumnDefinition[] columns;
    // Set while the manager itself changes the table selection, so that no loop starts.
    private boolean updating;

    public static YJTableManager createTableManager(JTable table, YDatabaseList list) throws YProgramException {
        return new YJTableManager(table, list, false);
    }

    public static YJTableManager createTableManager(JTable table, YDatabaseList list, boolean readOnly) throws YProgramException {
        return new YJTableManager(table, list, readOnly);
    }

    private YJTableManager(JTable table, YDatabaseList list, boolean readOnly) throws YProgramException {
        this.table = table;
        this.list = list;
        this.readOnly = readOnly;
        fields = list.getDispFields();
        columns = new YColumnDefinition[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = list.getColumnDefinition(fields[i]);
        }
        updating = true;
        table.setModel(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        updating = false;
        if (!readOnly) {
            setLookUpEditors();
        }
        table.getSelectionModel().addListSelectionListener(this);
        list.addChangeEventListener(this);
        list.addRowRequestListener(this);
        selectActiveRow();
    }

    /**
     * An editable lookup column is edited with a combo box over the lookup values or rows.
     */
    private void setLookUpEditors() throws YProgramException {
        for (int i = 0; i < columns.length; i++) {
            YColumnDefinition cd = columns[i];
            if (!cd.isEditable()) {
                continue;
            }
            JComboBox<Object> comboBox = null;
            if (cd.getLookUpDomain() != null) {
                comboBox = new JComboBox<Object>(cd.getLookUpDomain().getValues());
            } else if (cd.getLookUpList() != null) {
                comboBox = new JComboBox(new YComboBoxModel(cd.getLookUpList()));
            }
            if (comboBox != null) {
                table.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(comboBox));
            }
        }
    }

    public int getRowCount() {
        return list.getRowCount();
    }

    public int getColumnCount() {
        return fields.length;
    }

    public String getColumnName(int column) {
        return columns[column].getLabel();
    }

    public Class<?> getColumnClass(int column) {
        YColumnDefinition cd = columns[column];
        if (cd.getType() == 7 && cd.getLookUpDomain() == null && cd.getLookUpList() == null) {
            return Boolean.class;
        }
        return Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        if (readOnly) {
            return false;
        }
        try {
            return list.isRowEditable(row, column);
        } catch (YException e) {
            return false;
        }
    }

    /**
     * Boolean columns give a Boolean. A lookup column gives the lookup value or row, whose
     * toString is the text shown. Everything else is the text of the field, "" for NULL.
     */
    public Object getValueAt(int row, int column) {
        YColumnDefinition cd = columns[column];
        try {
            if (getColumnClass(column) == Boolean.class) {
                return list.getAsBool(row, fields[column], false);
            }
            String value = list.getAsString(row, fields[column]);
            if (value.isEmpty()) {
                return value;
            }
            YLookUpDomain domain = cd.getLookUpDomain();
            if (domain != null) {
                YLookUpValue lookUpValue = domain.find(value);
                return lookUpValue != null ? lookUpValue : value;
            }
            YDatabaseList lookUpList = cd.getLookUpList();
            if (lookUpList != null) {
                YRowValues rowValues = lookUpList.findRow(value, cd.getLookUpKey());
                return rowValues != null ? rowValues : value;
            }
            return value;
        } catch (YException e) {
            return "";
        }
    }

    /**
     * The value goes into the list row; it stays pending until the list is posted or reverted.
     */
    public void setValueAt(Object value, int row, int column) {
        YColumnDefinition cd = columns[column];
        try {
            if (value instanceof Boolean) {
                list.setAsBool(row, fields[column], (Boolean) value);
            } else if (value instanceof YLookUpValue) {
                list.setAsString(row, fields[column], ((YLookUpValue) value).getValue());
            } else if (value instanceof YRowValues) {
                list.setAsString(row, fields[column], ((YRowValues) value).getAsString(cd.getLookUpKey()));
            } else {
                list.setAsString(row, fields[column], value == null ? null : value.toString());
            }
            fireTableRowsUpdated(row, row);
        } catch (YException e) {
            Utils.showYException(table, e);
        }
    }

    /**
     * The user selected a row: it becomes the list's active row.
     */
    public void valueChanged(ListSelectionEvent evt) {
        if (updating || evt.getValueIsAdjusting()) {
            return;
        }
        int row = table.getSelectedRow();
        if (row < 0 || row == list.getActiveRowIndex()) {
            return;
        }
        try {
            list.setActiveRowIndex(row);
        } catch (YException e) {
            Utils.showYException(table, e);
            selectActiveRow();
        }
    }

    /**
     * The list has changed: show its rows again and select its active row.
     */
    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        updating = true;
        try {
            fireTableDataChanged();
        } finally {
            updating = false;
        }
        selectActiveRow();
    }

    /**
     * The list wants the values now: a running cell edit is ended, so its value reaches the list.
     */
    public void requestRowValues(YRowValues rowValues) throws YException {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private void selectActiveRow() {
        updating = true;
        try {
            int row = list.getActiveRowIndex();
            if (row >= 0 && row < getRowCount()) {
                table.setRowSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
            } else {
                table.clearSelection();
            }
        } finally {
            updating = false;
        }
    }
}
