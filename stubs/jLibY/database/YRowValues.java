// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.ArrayList;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * One row: a field value for each column of its definition. Columns added to the definition later
 * get their field on first use.
 */
public class YRowValues {
    final YRowDefinition definition;
    private final ArrayList<YFieldValue> fields = new ArrayList<>();
    /** appended since the last commit */
    boolean appended;
    /** marked for deletion on the next post */
    boolean cleared;
    private boolean postMark;
    /** the master row of a detail row appended under it */
    YRowValues masterRow;

    YRowValues(YRowDefinition definition) {
        this.definition = definition;
    }

    YFieldValue field(int i) {
        while (fields.size() <= i) {
            YColumnDefinition c = definition.columns.get(fields.size());
            fields.add(c.getType() == 16 ? new YJsonKVFieldValue(c) : new YFieldValue(c));
        }
        return fields.get(i);
    }

    YFieldValue field(YColumnDefinition c) {
        return field(definition.indexOf(c.getName()));
    }

    int size() {
        return definition.columns.size();
    }

    public YFieldValue getFieldValue(String name) throws YProgramException {
        int i = definition.indexOf(name);
        if (i < 0)
            throw new YProgramException(this, "Unbekanntes Feld " + name);
        return field(i);
    }

    /** The value as an int; a NULL value is an error. */
    public int getAsInt(String name) throws YException {
        YFieldValue fv = getFieldValue(name);
        if (fv.isNull())
            throw new YException("Das Feld '" + fv.column.getLabel() + "' hat keinen Wert.");
        return fv.getValueAsInt();
    }

    public int getAsInt(String name, int dflt) throws YException {
        YFieldValue fv = getFieldValue(name);
        return fv.isNull() ? dflt : fv.getValueAsInt();
    }

    /** The value as text; NULL gives "". */
    public String getAsString(String name) throws YException {
        return getFieldValue(name).toString();
    }

    public boolean getAsBool(String name) throws YException {
        return getAsBool(name, false);
    }

    public boolean getAsBool(String name, boolean dflt) throws YException {
        YFieldValue fv = getFieldValue(name);
        return fv.isNull() ? dflt : fv.getValueAsBool();
    }

    public void setAsString(String name, String value) throws YException {
        getFieldValue(name).modifyValue(value);
    }

    public void setAsInt(String name, int value) throws YException {
        getFieldValue(name).modifyValue(value);
    }

    public void setAsBool(String name, boolean value) throws YException {
        getFieldValue(name).modifyValue(String.valueOf(value));
    }

    /** Whether any field, including read-only and alias fields, has changed. */
    public boolean hasChanged() {
        for (int i = 0; i < size(); i++)
            if (field(i).hasChanged())
                return true;
        return false;
    }

    /** A row that is not in the database yet. */
    boolean isNew() {
        return appended || (definition instanceof YPostableRowDefinition
                && ((YPostableRowDefinition) definition).keysWereNull(this));
    }

    /** Sets every field back to its original value; returns whether anything had changed. */
    public boolean revert() {
        boolean changed = false;
        for (int i = 0; i < size(); i++)
            changed |= field(i).revert();
        postMark = false;
        return changed;
    }

    /** Takes the current values as the original ones. */
    public void localCommit() {
        for (int i = 0; i < size(); i++)
            field(i).localCommit();
        postMark = false;
        appended = false;
        cleared = false;
    }

    void localRollback() {
        for (int i = 0; i < size(); i++)
            field(i).localRollback();
        postMark = false;
    }

    /** Forgets the original values, so the row reads as new and is inserted on the next post. */
    public void clear0() {
        for (int i = 0; i < size(); i++)
            field(i).clear0();
    }

    public void setPostMark() {
        postMark = true;
    }

    public boolean isPostMarked() {
        return postMark;
    }

    /** The row's display text: its list's toString fields, or else its first column after the key. */
    @Override
    public String toString() {
        String[] names = definition.toStringFields;
        if (names == null) {
            int i = definition.columns.size() > 1 ? 1 : 0;
            return i < size() ? field(i).toString() : "";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            int iField = definition.indexOf(names[i]);
            if (i > 0)
                s.append(definition.toStringSeparator);
            if (iField >= 0)
                s.append(field(iField).toString());
        }
        return s.toString();
    }
}
