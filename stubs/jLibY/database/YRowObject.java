// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jLibY.base.YException;
import jLibY.base.YNotFoundException;
import jLibY.base.YProgramException;

/**
 * One record of a table, bound to a panel, with attribute lists (its detail rows, keyed by the
 * record's id). It starts empty, as after reset. clear() marks it for deletion on the next post.
 */
public abstract class YRowObject extends YDBObject {
    protected YSqlQuery sqlQuery;
    private YRowValues rowValues;
    private boolean cleared;
    private final Map<String, YRowObjectList> attributLists = new LinkedHashMap<>();

    public YRowObject(YSession session, YStandardRowDefinition rowDefinition) throws YProgramException {
        super(session, rowDefinition);
        sqlQuery = new YSqlQuery(session.getDatabase());
        rowValues = rowDefinition.createRowValues();
        construct();
    }

    @Override
    YRowValues currentRow() {
        return rowValues;
    }

    private YPostableRowDefinition definition() {
        return (YPostableRowDefinition) rowDefinition;
    }

    protected void addAttributList(YRowObjectList list) {
        attributLists.put(list.getRowDefinition().getTableName(), list);
    }

    public boolean hasAttributList(String tableName) {
        return attributLists.containsKey(tableName);
    }

    public YRowObjectList getAttributList(String tableName) throws YProgramException {
        YRowObjectList list = attributLists.get(tableName);
        if (list == null)
            throw new YProgramException(this, "Keine Attributliste " + tableName);
        return list;
    }

    /** Loads the record with this id and its attribute lists. */
    public void fetch(int id) throws YException {
        List<YRowValues> found = query(rowDefinition.generateSqlSelect() + " WHERE t."
                + rowDefinition.idColumn.getName() + " = ?", List.of(YSqlParam.of(id)));
        if (found.isEmpty())
            throw new YNotFoundException("Der gesuchte Datensatz existiert nicht.");
        rowValues = found.get(0);
        cleared = false;
        for (YRowObjectList list : attributLists.values())
            list.fetch(id);
        fire(1);
    }

    /** An empty new record. */
    public void reset() throws YException {
        rowValues = rowDefinition.createRowValues();
        cleared = false;
        for (YRowObjectList list : attributLists.values())
            list.reset();
        fire(1);
    }

    public void revert() throws YException {
        rowValues.revert();
        cleared = false;
        for (YRowObjectList list : attributLists.values())
            list.revert();
        fire(2);
    }

    public void clear() throws YException {
        cleared = true;
        fire(2);
    }

    public boolean hasChanged() throws YException {
        requestAllRowValues();
        return changed();
    }

    /** Asks for the pending editor values of the record and its attribute lists. */
    private void requestAllRowValues() throws YException {
        requestRowValues();
        for (YRowObjectList list : attributLists.values())
            list.requestAllRowValues();
    }

    private boolean changed() {
        if (cleared || rowValues.hasChanged())
            return true;
        for (YRowObjectList list : attributLists.values())
            if (list.rowsChangedWithSubLists())
                return true;
        return false;
    }

    /**
     * Writes the record (a new one gets its id from nextId; a cleared one is deleted, its detail
     * rows by the database) and then its attribute lists, whose new rows take the record's id, in
     * one transaction.
     */
    public void post() throws YException {
        requestAllRowValues();
        if (!changed())
            return;
        for (YRowObjectList list : attributLists.values())
            list.beforeBeginAll();
        YDatabase db = session.getDatabase();
        YColumnDefinition idColumn = rowDefinition.idColumn;
        db.startTransaction();
        try {
            if (!cleared) {
                if (rowValues.isNew() && rowValues.field(idColumn).isNull())
                    rowValues.field(idColumn).modifyValue(db.nextId(rowDefinition.tableName));
                if (rowValues.isNew() || rowValues.hasChanged())
                    definition().postRow(db, rowValues);
                int id = rowValues.getAsInt(idColumn.getName());
                for (YRowObjectList list : attributLists.values()) {
                    list.masterIdValue = id;
                    for (YRowValues rv : list.rows)
                        if (rv.isNew())
                            rv.setAsInt(list.masterIdName, id);
                    list.postInTransaction();
                }
            } else if (!rowValues.isNew()) {
                rowValues.cleared = true;
                definition().postRow(db, rowValues);
            }
            db.commit();
        } catch (YException | RuntimeException e) {
            db.rollback();
            rowValues.cleared = false;
            rowValues.localRollback();
            for (YRowObjectList list : attributLists.values())
                list.localRollbackAll();
            throw e;
        }
        if (cleared) {
            reset();
            return;
        }
        rowValues.localCommit();
        for (YRowObjectList list : attributLists.values())
            list.localCommitAll();
        fire(2);
    }

    public void setFkEmbedded(String fk, int id) throws YException {
        fillFkEmbedded(rowValues, fk, id);
        fire(2);
    }

    protected void fireChanged() throws YException {
        fire(2);
    }

    public YRowValues getRowValues() {
        return rowValues;
    }

    public YFieldValue getFieldValue(String field) throws YException {
        return rowValues.getFieldValue(field);
    }

    public int getAsInt(String field) throws YException {
        return rowValues.getAsInt(field);
    }

    public int getAsInt(String field, int dflt) throws YException {
        return rowValues.getAsInt(field, dflt);
    }

    public String getAsString(String field) throws YException {
        return rowValues.getAsString(field);
    }

    public void setAsInt(String field, int value) throws YException {
        rowValues.setAsInt(field, value);
    }

    public void setAsString(String field, String value) throws YException {
        rowValues.setAsString(field, value);
    }
}
