// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jLibY.base.YProgramException;

/**
 * The columns of a row. A plain definition describes the result of a query; the subclasses add a
 * table with its key. construct() runs once, from the constructor, after table and key are set.
 */
public class YRowDefinition {
    final List<YColumnDefinition> columns = new ArrayList<>();
    private final Map<String, Integer> columnIndex = new HashMap<>();
    final List<YFkEmbeddedColumnDefinition> embedded = new ArrayList<>();
    String tableName;
    YColumnDefinition idColumn;
    int aliasId;
    String[] toStringFields;
    String toStringSeparator = " ";

    public YRowDefinition() throws YProgramException {
        construct();
    }

    YRowDefinition(String tableName, YColumnDefinition idColumn) throws YProgramException {
        this.tableName = tableName;
        this.idColumn = idColumn;
        add(idColumn).setEditable(false);
        construct();
    }

    protected void construct() throws YProgramException {
    }

    YColumnDefinition add(YColumnDefinition column) throws YProgramException {
        if (columnIndex.containsKey(column.getName()))
            throw new YProgramException(this, "Die Spalte " + column.getName() + " ist schon definiert.");
        columnIndex.put(column.getName(), columns.size());
        columns.add(column);
        if (column instanceof YFkEmbeddedColumnDefinition) {
            embedded.add((YFkEmbeddedColumnDefinition) column);
            ((YFkEmbeddedColumnDefinition) column).aliasId = embedded.size();
        }
        return column;
    }

    /** A column that the query fills and the generated SQL never writes; not editable. */
    public YColumnDefinition addROColumnDefinition(String name, int type) throws YProgramException {
        return add(new YColumnDefinition(name, type)).setReadOnly().setEditable(false);
    }

    YColumnDefinition addAlias(String alias, YPostableRowDefinition source, String column) throws YProgramException {
        YColumnDefinition c = new YColumnDefinition(alias, source.getColumnDefinition(column).getType());
        c.aliasSource = source;
        c.aliasColumn = column;
        return add(c);
    }

    public boolean hasColumn(String name) {
        return columnIndex.containsKey(name);
    }

    int indexOf(String name) {
        Integer i = columnIndex.get(name);
        return i == null ? -1 : i;
    }

    public YColumnDefinition getColumnDefinition(String name) throws YProgramException {
        int i = indexOf(name);
        if (i < 0)
            throw new YProgramException(this, "Unbekannte Spalte " + name + (tableName != null ? " in " + tableName : ""));
        return columns.get(i);
    }

    YRowValues createRowValues() {
        return new YRowValues(this);
    }

    /** The generated SELECT: main table t, embedded tables t1, t2, ... joined by LEFT JOIN. */
    String generateSqlSelect() throws YProgramException {
        StringBuffer sql = new StringBuffer("SELECT ");
        appendColumns(sql);
        sql.append(" FROM ").append(tableName).append(" t");
        for (YFkEmbeddedColumnDefinition fk : embedded) {
            YStandardRowDefinition d = fk.getEmbeddedRowDefinition();
            String alias = "t" + fk.aliasId;
            sql.append(" LEFT JOIN ").append(d.tableName).append(' ').append(alias)
               .append(" ON (").append(alias).append('.').append(d.idColumn.getName())
               .append(" = t.").append(fk.getName()).append(')');
        }
        return sql.toString();
    }

    /** The select list: the written columns of t, then appendMoreAsColumns. */
    void appendColumns(StringBuffer sql) throws YProgramException {
        String separator = "";
        for (YColumnDefinition c : columns)
            if (c.isWritable()) {
                sql.append(separator).append(selectItem("t", c.getName(), c.getName()));
                separator = ", ";
            }
        appendMoreAsColumns(sql);
    }

    /** Appends the alias columns, each as ", t<aliasId>.<column> AS <alias>". */
    protected void appendMoreAsColumns(StringBuffer sql) throws YProgramException {
        for (YColumnDefinition c : columns)
            if (c.isAlias())
                sql.append(", ").append(selectItem("t" + c.aliasSource.getAliasId(), c.aliasColumn, c.getName()));
    }

    private static String selectItem(String table, String column, String label) {
        String item = table + "." + column;
        return column.equals(label) && !column.contains("[") ? item : item + " AS \"" + label + "\"";
    }

    public int getAliasId() {
        return aliasId;
    }

    public String getTableName() {
        return tableName;
    }

    public YColumnDefinition getIdColumnDefinition() {
        return idColumn;
    }
}
