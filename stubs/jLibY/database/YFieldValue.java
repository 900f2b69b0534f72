// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YException;

/**
 * The value of one field: the current value, the value as loaded or last committed (value0), and
 * whether it was written in the running transaction. Values are text; "" is NULL.
 */
public class YFieldValue {
    final YColumnDefinition column;
    String value;
    String value0;
    private boolean posted;

    YFieldValue(YColumnDefinition column) {
        this.column = column;
    }

    /** Sets value and value0, as read from the database. */
    void load(String v) {
        value = normalize(v);
        value0 = value;
        posted = false;
    }

    String normalize(String v) {
        if (v == null || v.isEmpty())
            return null;
        switch (column.getType()) {
            case 2:
            case 3:
                try {
                    return String.valueOf(Long.parseLong(v.trim()));
                } catch (NumberFormatException e) {
                    return v;
                }
            case 7:
                return String.valueOf(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("t") || v.equals("1"));
            default:
                return v;
        }
    }

    public YColumnDefinition getColumnDefinition() {
        return column;
    }

    public String getValue() {
        return value;
    }

    public String getValue0() {
        return value0;
    }

    /** The value as an int; NULL gives 0. */
    public int getValueAsInt() throws YException {
        if (value == null)
            return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new YException("'" + value + "' ist keine ganze Zahl (" + column.getLabel() + ").");
        }
    }

    public boolean getValueAsBool() {
        return "true".equals(value);
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean wasNull() {
        return value0 == null;
    }

    public boolean hasChanged() {
        return value == null ? value0 != null : !value.equals(value0);
    }

    public void setIsPosted() {
        posted = true;
    }

    public void clear() throws YException {
        modifyValue((String) null);
    }

    /** Sets the value back to value0; returns whether it had changed. */
    public boolean revert() {
        boolean changed = hasChanged();
        value = value0;
        posted = false;
        return changed;
    }

    public void modifyValue(String v) throws YException {
        value = normalize(v);
    }

    public void modifyValue(int v) throws YException {
        modifyValue(String.valueOf(v));
    }

    void localCommit() {
        value0 = value;
        posted = false;
    }

    void localRollback() {
        posted = false;
    }

    void clear0() {
        value0 = null;
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
