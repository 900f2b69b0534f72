// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jLibY.base.YException;
import jLibY.base.YLookUpDomain;
import jLibY.base.YProgramException;

/**
 * What lists and records share: the session, the row definition, the listeners, lookups, aliases
 * and reading rows from a query.
 */
public abstract class YDBObject {
    protected YSession session;
    protected YRowDefinition rowDefinition;
    private final List<YDBOChangeEventListener> changeListeners = new ArrayList<>();
    private final List<YRowRequestListener> requestListeners = new ArrayList<>();
    private int nestedChanges;

    YDBObject(YSession session, YRowDefinition rowDefinition) {
        this.session = session;
        this.rowDefinition = rowDefinition;
    }

    protected abstract void construct() throws YProgramException;

    /** The active row of a list, the row of a record, or null. */
    abstract YRowValues currentRow();

    public YSession getSession() {
        return session;
    }

    public YRowDefinition getRowDefinition() {
        return rowDefinition;
    }

    public YColumnDefinition getColumnDefinition(String name) throws YProgramException {
        return rowDefinition.getColumnDefinition(name);
    }

    public void addChangeEventListener(YDBOChangeEventListener listener) {
        changeListeners.add(listener);
    }

    public void addRowRequestListener(YRowRequestListener listener) {
        requestListeners.add(listener);
    }

    /** Asks the row-request listeners to write their pending values into the current row. */
    public void requestRowValues() throws YException {
        YRowValues rv = currentRow();
        if (rv != null)
            for (YRowRequestListener l : new ArrayList<>(requestListeners))
                l.requestRowValues(rv);
    }

    protected void fireChanged(YDBOChangeEvent event) throws YException {
        if (nestedChanges > 0)
            return;
        event.rowValues = currentRow();
        for (YDBOChangeEventListener l : new ArrayList<>(changeListeners))
            l.dbObjectChanged(event);
    }

    void fire(int type) throws YException {
        fireChanged(new YDBOChangeEvent(type));
    }

    /** Holds back this object's events until endNestedChange. */
    protected void beginNestedChange() {
        nestedChanges++;
    }

    protected void endNestedChange() {
        nestedChanges--;
    }

    protected boolean isNestedChange() {
        return nestedChanges > 0;
    }

    protected void setLookUp(String column, YLookUpDomain domain) throws YProgramException {
        getColumnDefinition(column).setLookUp(domain, null, null);
    }

    protected void setLookUp(String column, YDatabaseList list) throws YProgramException {
        getColumnDefinition(column).setLookUp(null, list, null);
    }

    protected void setLookUp(String column, YDatabaseList list, String keyColumn) throws YProgramException {
        getColumnDefinition(column).setLookUp(null, list, keyColumn);
    }

    /** A column filled from a column of an embedded definition; the posts never write it. */
    protected YColumnDefinition addAliasDefinition(String alias, YPostableRowDefinition source, String column) throws YProgramException {
        return rowDefinition.addAlias(alias, source, column);
    }

    protected YPostableRowDefinition getFkEmbeddedRowDefinition(String column) throws YProgramException {
        YColumnDefinition c = getColumnDefinition(column);
        if (!(c instanceof YFkEmbeddedColumnDefinition))
            throw new YProgramException(this, column + " ist kein eingebetteter Fremdschlüssel.");
        return ((YFkEmbeddedColumnDefinition) c).getEmbeddedRowDefinition();
    }

    /** Sets the foreign key and fills the alias columns of its embedded row; 0 unlinks. */
    void fillFkEmbedded(YRowValues rv, String fk, int id) throws YException {
        YStandardRowDefinition embedded = (YStandardRowDefinition) getFkEmbeddedRowDefinition(fk);
        rv.getFieldValue(fk).modifyValue(id == 0 ? null : String.valueOf(id));
        StringBuilder select = new StringBuilder();
        List<YColumnDefinition> aliases = new ArrayList<>();
        for (YColumnDefinition c : rowDefinition.columns)
            if (c.aliasSource == embedded) {
                select.append(aliases.isEmpty() ? "SELECT " : ", ").append(c.aliasColumn).append(" AS \"").append(c.getName()).append('"');
                aliases.add(c);
            }
        if (aliases.isEmpty())
            return;
        List<YRowValues> found = id == 0 ? List.of() : query(select + " FROM " + embedded.tableName
                + " WHERE " + embedded.idColumn.getName() + " = ?", List.of(YSqlParam.of(id)));
        for (YColumnDefinition c : aliases)
            rv.field(c).modifyValue(found.isEmpty() ? null : found.get(0).field(c).getValue());
    }

    /** Reads the rows of a query; every column of the definition is read by its label, a missing one is NULL. */
    List<YRowValues> query(String sql, List<YSqlParam> params) throws YException {
        try (PreparedStatement ps = session.getDatabase().prepare(sql, params);
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            Map<String, Integer> labels = new HashMap<>();
            for (int i = md.getColumnCount(); i > 0; i--)
                labels.put(md.getColumnLabel(i), i);
            List<YColumnDefinition> columns = rowDefinition.columns;
            List<YRowValues> rows = new ArrayList<>();
            while (rs.next()) {
                YRowValues rv = rowDefinition.createRowValues();
                for (int k = 0; k < columns.size(); k++) {
                    Integer i = labels.get(columns.get(k).getName());
                    if (i == null)
                        continue;
                    String v;
                    if (columns.get(k).getType() == 7) {
                        boolean b = rs.getBoolean(i);
                        v = rs.wasNull() ? null : String.valueOf(b);
                    } else {
                        v = rs.getString(i);
                    }
                    rv.field(k).load(v);
                }
                rows.add(rv);
            }
            return rows;
        } catch (SQLException e) {
            throw new YException(e.getMessage(), e);
        }
    }
}
