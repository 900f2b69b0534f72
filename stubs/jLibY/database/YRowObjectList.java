// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.ArrayList;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/** The rows of one table, with detail lists, a position column and embedded foreign keys. */
public abstract class YRowObjectList extends YPostableDBList {
    protected ArrayList<YSubRowObjectList> subRowObjectLists = new ArrayList<>();

    protected YRowObjectList(YSession session, YPostableRowDefinition rowDefinition) throws YProgramException {
        this(session, rowDefinition, null);
    }

    protected YRowObjectList(YSession session, YPostableRowDefinition rowDefinition, String masterIdName) throws YProgramException {
        super(0, session, rowDefinition, masterIdName, null);
    }

    @Override
    List<YSubRowObjectList> subLists() {
        return subRowObjectLists == null ? List.of() : subRowObjectLists;
    }

    /** The column that append and the moves number 1, 2, 3, ...; also the default order. */
    protected void setPosCol(String column) {
        posCol = column;
    }

    /** The detail list over this table, or null. */
    public YSubRowObjectList findSubRowObjectList(String tableName) {
        for (YSubRowObjectList sub : subLists())
            if (tableName.equals(sub.getRowDefinition().getTableName()))
                return sub;
        return null;
    }

    protected YSubRowObjectList getSubRowObjectList(String tableName) throws YProgramException {
        YSubRowObjectList sub = findSubRowObjectList(tableName);
        if (sub == null)
            throw new YProgramException(this, "Keine Unterliste " + tableName);
        return sub;
    }

    protected int getMasterIdValue() {
        return masterIdValue == null ? 0 : masterIdValue;
    }

    /** Sets a foreign key of row iRow and fills the alias columns of its embedded row; 0 unlinks. */
    public void setFkEmbedded(int iRow, String fk, int id) throws YException {
        fillFkEmbedded(getRowValues(iRow), fk, id);
        fireUpdate(iRow);
    }
}
