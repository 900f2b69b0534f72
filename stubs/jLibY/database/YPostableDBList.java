// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * A list whose changes are written to the database by post(), in one transaction with its
 * detail lists: beforePost, beforeBegin, then prepareThis (new ids), postThis(true) for this list
 * and the detail lists, postThis(false) for the detail lists and this list, commit.
 */
public abstract class YPostableDBList extends YDatabaseList {
    /** the row whose postRow runs */
    YRowValues postingRow;

    public YPostableDBList(int x, YSession session, YPostableRowDefinition rowDefinition, String masterIdName, YViewPort viewPort) throws YProgramException {
        super(session, rowDefinition, masterIdName, viewPort);
    }

    public void post() throws YException {
        requestAllRowValues();
        beforePost();
        if (!rowsChangedWithSubLists())
            return;
        try {
            beforeBeginAll();
        } catch (YException | RuntimeException e) {
            showActiveRowDetails();
            throw e;
        }
        YDatabase db = session.getDatabase();
        db.startTransaction();
        try {
            postInTransaction();
            db.commit();
        } catch (YException | RuntimeException e) {
            db.rollback();
            localRollbackAll();
            showActiveRowDetails();
            throw e;
        }
        localCommitAll();
        fire(2);
    }

    /** The detail lists show the rows of the active row again; beforeBegin may have moved them. */
    void showActiveRowDetails() throws YException {
        for (YSubRowObjectList sub : subLists())
            sub.setViewPort(activeRow);
    }

    void beforeBeginAll() throws YException {
        beforeBegin();
        for (YSubRowObjectList sub : subLists())
            sub.beforeBegin();
    }

    void postInTransaction() throws YException {
        List<YSubRowObjectList> subs = subLists();
        prepareThis();
        for (YSubRowObjectList sub : subs)
            sub.prepareThis();
        postThis(true);
        for (YSubRowObjectList sub : subs)
            sub.postThis(true);
        for (YSubRowObjectList sub : subs)
            sub.postThis(false);
        postThis(false);
    }

    void localCommitAll() throws YException {
        localCommit();
        for (YSubRowObjectList sub : subLists())
            sub.localCommit();
        showActiveRowDetails();
    }

    void localRollbackAll() throws YException {
        localRollback();
        for (YSubRowObjectList sub : subLists())
            sub.localRollback();
    }

    protected void beforePost() throws YException {
    }

    protected void beforeBegin() throws YException {
    }

    /** Gives each new row of a table with its own key the next id of that table. */
    protected boolean prepareThis() throws YException {
        YPostableRowDefinition definition = (YPostableRowDefinition) rowDefinition;
        if (!definition.hasOwnId())
            return false;
        for (YRowValues rv : rows) {
            YFieldValue id = rv.field(definition.idColumn);
            if (!rv.cleared && rv.isNew() && (rv.appended || rv.hasChanged()) && id.isNull())
                id.modifyValue(session.getDatabase().nextId(definition.tableName));
        }
        return true;
    }

    /** Pass true writes new and changed rows, pass false deletes cleared ones. */
    protected void postThis(boolean pass) throws YException {
        for (int i = 0; i < rows.size(); i++) {
            YRowValues rv = rows.get(i);
            boolean write = pass ? !rv.cleared && (rv.appended || rv.hasChanged()) : rv.cleared && !rv.isNew();
            if (rv.isPostMarked() || !write)
                continue;
            postingRow = rv;
            try {
                postRow(rv);
                afterRow(i, rv);
            } finally {
                postingRow = null;
            }
        }
    }

    /** Writes one row with INSERT, UPDATE or DELETE; returns its id, or 0. */
    public int postRow(YRowValues rowValues) throws YException {
        return ((YPostableRowDefinition) rowDefinition).postRow(session.getDatabase(), rowValues);
    }

    protected void afterRow(int iAbsRow, YRowValues rowValues) throws YException {
    }

    /** Takes the posted state as the new original: deleted rows go, values become value0. */
    protected void localCommit() throws YException {
        rows.removeIf(rv -> rv.cleared);
        for (YRowValues rv : rows)
            rv.localCommit();
        rebuildView();
    }

    /** After a failed post: the edits stay pending. */
    protected void localRollback() throws YException {
        for (YRowValues rv : rows)
            rv.localRollback();
    }
}
