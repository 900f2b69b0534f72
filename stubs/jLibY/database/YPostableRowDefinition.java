// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.ArrayList;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;

/**
 * A row definition over one table with a single integer key. It writes rows with INSERT, UPDATE
 * of the changed columns and DELETE, all with parameters.
 */
public class YPostableRowDefinition extends YRowDefinition {
    public YPostableRowDefinition(String tableName, String idName) throws YProgramException {
        super(tableName, new YColumnDefinition(idName, 2));
    }

    YPostableRowDefinition(String tableName, YColumnDefinition idColumn) throws YProgramException {
        super(tableName, idColumn);
    }

    /** Whether new rows get their key from the database's nextId. */
    boolean hasOwnId() {
        return true;
    }

    List<YColumnDefinition> keyColumns() {
        return List.of(idColumn);
    }

    boolean keysWereNull(YRowValues rv) {
        for (YColumnDefinition key : keyColumns())
            if (rv.field(key).wasNull())
                return true;
        return false;
    }

    /** Writes one changed, new or cleared row; returns its id, or 0. */
    int postRow(YDatabase db, YRowValues rv) throws YException {
        List<YSqlParam> params = new ArrayList<>();
        List<YFieldValue> written = new ArrayList<>();
        String sql;
        if (rv.cleared) {
            sql = "DELETE FROM " + tableName + where(rv, params);
        } else if (rv.isNew()) {
            StringBuilder names = new StringBuilder(), values = new StringBuilder();
            for (YColumnDefinition c : columns) {
                if (!c.isWritable())
                    continue;
                YFieldValue fv = rv.field(c);
                if (fv.isNull() && c.getDefault() != null)
                    fv.modifyValue(c.getDefault());
                if (fv.isNull()) {
                    checkNotNull(c);
                    continue;
                }
                names.append(names.length() > 0 ? ", " : "").append(c.getName());
                values.append(values.length() > 0 ? ", ?" : "?");
                params.add(YSqlParam.of(c, fv.getValue()));
                written.add(fv);
            }
            sql = "INSERT INTO " + tableName + " (" + names + ") VALUES (" + values + ")";
        } else {
            StringBuilder set = new StringBuilder();
            for (YColumnDefinition c : columns) {
                YFieldValue fv = rv.field(c);
                if (!c.isWritable() || keyColumns().contains(c) || !fv.hasChanged())
                    continue;
                if (fv.isNull())
                    checkNotNull(c);
                set.append(set.length() > 0 ? ", " : "").append(c.getName()).append(" = ?");
                params.add(YSqlParam.of(c, fv.getValue()));
                written.add(fv);
            }
            if (set.length() == 0)
                return 0;
            sql = "UPDATE " + tableName + " SET " + set + where(rv, params);
        }
        db.executeUpdate(sql, params);
        for (YFieldValue fv : written)
            fv.setIsPosted();
        rv.setPostMark();
        return hasOwnId() ? rv.field(idColumn).getValueAsInt() : 0;
    }

    private String where(YRowValues rv, List<YSqlParam> params) throws YException {
        StringBuilder sql = new StringBuilder();
        for (YColumnDefinition key : keyColumns()) {
            sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(key.getName()).append(" = ?");
            params.add(YSqlParam.of(key, rv.field(key).getValue0()));
        }
        return sql.toString();
    }

    private static void checkNotNull(YColumnDefinition c) throws YUserException {
        if (c.isNotNull())
            throw new YUserException("Bitte einen Wert für '" + c.getLabel() + "' angeben.");
    }
}
