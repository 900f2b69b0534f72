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
import jLibY.database.YRowDefinition;
import jLibY.database.YRowObject;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowRequestListener;
import jLibY.database.YRowValues;
import jLibY.database.YSubRowObjectList;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Binds the named components of a panel to the fields of one row: the active row of a list, or
 * the row of a row object. A component is bound when its name equals a field name. The components
 * are filled on every change event; their values are written back only when the list or the row
 * object asks for them (requestRowValues). A JTable named after a sub-list gets a table manager.
 */
public class YJPanelManager implements YDBOChangeEventListener, YRowRequestListener {

    private final YRowDefinition rowDefinition;
    // true when bound to a list: then the components are enabled only while a row is active.
    private final boolean listBound;
    private final List<JComponent> components = new ArrayList<JComponent>();
    private YRowValues currentRowValues;

    public static YJPanelManager createPanelManager(JPanel panel, YRowObject rowObject) throws YProgramException {
        YJPanelManager panelManager = new YJPanelManager(rowObject.getRowDefinition(), false);
        panelManager.bind(panel, null, rowObject);
        rowObject.addChangeEventListener(panelManager);
        rowObject.addRowRequestListener(panelManager);
        panelManager.refresh(rowObject.getRowValues());
        return panelManager;
    }

    public static YJPanelManager createPanelManager(JPanel panel, YDatabaseList list) throws YProgramException {
        YJPanelManager panelManager = new YJPanelManager(list.getRowDefinition(), true);
        panelManager.bind(panel, list, null);
        list.addChangeEventListener(panelManager);
        list.addRowRequestListener(panelManager);
        try {
            panelManager.refresh(list.getActiveRowValues());
        } catch (YException e) {
            throw new YProgramException(list, e.getMessage());
        }
        return panelManager;
    }

    private YJPanelManager(YRowDefinition rowDefinition, boolean listBound) {
        this.rowDefinition = rowDefinition;
        this.listBound = listBound;
    }

    /**
     * Walks the component tree. Either list or rowObject is set; it gives the sub-lists for tables.
     */
    private void bind(Container container, YDatabaseList list, YRowObject rowObject) throws YProgramException {
        for (Component component : container.getComponents()) {
            String name = component.getName();
            if (component instanceof JTable) {
                if (name != null) {
                    bindTable((JTable) component, name, list, rowObject);
                }
            } else if (component instanceof JTextComponent
                    || component instanceof JComboBox
                    || component instanceof JCheckBox
                    || component instanceof JLabel) {
                if (name != null && rowDefinition.hasColumn(name)) {
                    bindField((JComponent) component);
                }
            } else if (component instanceof Container) {
                bind((Container) component, list, rowObject);
            }
        }
    }

    private void bindTable(JTable table, String name, YDatabaseList list, YRowObject rowObject) throws YProgramException {
        if (list instanceof YRowObjectList) {
            YSubRowObjectList subList = ((YRowObjectList) list).findSubRowObjectList(name);
            if (subList != null) {
                YJTableManager.createTableManager(table, subList);
            }
        } else if (rowObject != null && rowObject.hasAttributList(name)) {
            YJTableManager.createTableManager(table, rowObject.getAttributList(name));
        }
    }

    private void bindField(JComponent component) throws YProgramException {
        if (component instanceof JComboBox) {
            YColumnDefinition cd = rowDefinition.getColumnDefinition(component.getName());
            JComboBox comboBox = (JComboBox) component;
            if (cd.getLookUpDomain() != null) {
                comboBox.setModel(new DefaultComboBoxModel<YLookUpValue>(cd.getLookUpDomain().getValues()));
            } else if (cd.getLookUpList() != null) {
                comboBox.setModel(new YComboBoxModel(cd.getLookUpList()));
                // When the lookup list is fetched again, its rows are new: show the value again.
                cd.getLookUpList().addChangeEventListener(new YDBOChangeEventListener() {
                    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
                        if (comboBox.getSelectedItem() == null && currentRowValues != null) {
                            showValue(comboBox, currentRowValues);
                        }
                    }
                });
            }
        }
        components.add(component);
    }

    private boolean isWritable(YColumnDefinition cd) {
        return cd.isEditable() && !cd.isReadOnly();
    }

    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        refresh(evt.getRowValues());
    }

    /**
     * Fills the components from the row. A list-bound panel without an active row is emptied and
     * disabled; with a row, the components are enabled first and then filled.
     */
    private void refresh(YRowValues rowValues) {
        currentRowValues = rowValues;
        for (JComponent component : components) {
            try {
                YColumnDefinition cd = rowDefinition.getColumnDefinition(component.getName());
                if (listBound && !(component instanceof JLabel)) {
                    if (component instanceof JTextComponent) {
                        component.setEnabled(rowValues != null);
                    } else {
                        component.setEnabled(rowValues != null && isWritable(cd));
                    }
                }
                if (component instanceof JTextComponent) {
                    ((JTextComponent) component).setEditable(isWritable(cd));
                }
                showValue(component, rowValues);
            } catch (YException e) {
                Utils.showYException(component, e);
            }
        }
    }

    private void showValue(JComponent component, YRowValues rowValues) throws YException {
        String name = component.getName();
        YColumnDefinition cd = rowDefinition.getColumnDefinition(name);
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(rowValues == null ? "" : rowValues.getAsString(name));
        } else if (component instanceof JCheckBox) {
            ((JCheckBox) component).setSelected(rowValues != null && rowValues.getAsBool(name, false));
        } else if (component instanceof JLabel) {
            ((JLabel) component).setText(rowValues == null ? "" : displayText(cd, rowValues.getAsString(name)));
        } else if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) component;
            comboBox.setSelectedItem(rowValues == null ? null : findItem(comboBox, cd, rowValues.getAsString(name)));
        }
    }

    /**
     * The text of a lookup value or lookup row, else the value itself.
     */
    private String displayText(YColumnDefinition cd, String value) throws YException {
        if (value.isEmpty()) {
            return value;
        }
        YLookUpDomain domain = cd.getLookUpDomain();
        if (domain != null) {
            YLookUpValue lookUpValue = domain.find(value);
            return lookUpValue != null ? lookUpValue.getLabel() : value;
        }
        YDatabaseList lookUpList = cd.getLookUpList();
        if (lookUpList != null) {
            YRowValues rowValues = lookUpList.findRow(value, cd.getLookUpKey());
            return rowValues != null ? rowValues.toString() : value;
        }
        return value;
    }

    /**
     * The combo box item whose key equals value, or null.
     */
    private Object findItem(JComboBox comboBox, YColumnDefinition cd, String value) throws YException {
        if (value.isEmpty()) {
            return null;
        }
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            if (value.equals(keyOf(cd, item))) {
                return item;
            }
        }
        return null;
    }

    private String keyOf(YColumnDefinition cd, Object item) throws YException {
        if (item instanceof YLookUpValue) {
            return ((YLookUpValue) item).getValue();
        }
        if (item instanceof YRowValues) {
            return ((YRowValues) item).getAsString(cd.getLookUpKey());
        }
        return null;
    }

    /**
     * Writes the values of the components into the row, but only those that differ. Labels,
     * read-only and not editable fields are never written.
     */
    public void requestRowValues(YRowValues rowValues) throws YException {
        // A list asks for its active row; the components show that row only if it is the one
        // they were last filled from.
        if (rowValues == null || (listBound && rowValues != currentRowValues)) {
            return;
        }
        for (JComponent component : components) {
            String name = component.getName();
            YColumnDefinition cd = rowDefinition.getColumnDefinition(name);
            if (component instanceof JLabel || !isWritable(cd)) {
                continue;
            }
            if (component instanceof JCheckBox) {
                boolean selected = ((JCheckBox) component).isSelected();
                if (rowValues.getAsBool(name, false) != selected) {
                    rowValues.setAsBool(name, selected);
                }
            } else {
                String value;
                if (component instanceof JTextComponent) {
                    value = ((JTextComponent) component).getText();
                } else {
                    value = keyOf(cd, ((JComboBox) component).getSelectedItem());
                }
                if (value == null) {
                    value = "";
                }
                if (!value.equals(rowValues.getAsString(name))) {
                    rowValues.setAsString(name, value);
                }
            }
        }
    }
}
