// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;

/**
 * Rows of a query, editable in memory. All rows (absolute rows) and the visible ones (the view:
 * without cleared rows, in a detail list only those of one master row); row indexes are view
 * indexes unless the method says Abs. No row is active after a fetch.
 */
public abstract class YDatabaseList extends YDBObject {
    private static final Pattern ORDER_AT_END = Pattern.compile("(?i)ORDER\\s+BY[^)]*$");

    protected YParamSql paramSelect;
    protected YSqlDml sqlDml;
    final List<YRowValues> rows = new ArrayList<>();
    final YViewPort view;
    int activeRow = -1;
    private String[] dispFields;
    private String[] order;
    String posCol;
    final String masterIdName;
    /** the id of the last fetch; null after fetch() */
    Integer masterIdValue;

    public YDatabaseList(YSession session, YRowDefinition rowDefinition) throws YProgramException {
        this(session, rowDefinition, null, null);
    }

    YDatabaseList(YSession session, YRowDefinition rowDefinition, String masterIdName, YViewPort view) throws YProgramException {
        super(session, rowDefinition);
        this.masterIdName = masterIdName;
        this.view = view != null ? view : new YViewPort(new Vector<YRowValues>());
        sqlDml = new YSqlDml(session.getDatabase());
        construct();
    }

    /** The detail lists that follow this list's active row. */
    List<YSubRowObjectList> subLists() {
        return List.of();
    }

    @Override
    YRowValues currentRow() {
        return activeRowValues();
    }

    // ---------------------------------------------------------------- rows and view

    public int getRowCount() {
        return view.size();
    }

    public YRowValues getRowValues(int iRow) throws YException {
        if (iRow < 0 || iRow >= view.size())
            throw new YProgramException(this, "Die Zeile " + iRow + " gibt es nicht.");
        return view.get(iRow);
    }

    public int getAbsRowCount() {
        return rows.size();
    }

    public YRowValues getAbsRowValues(int iAbsRow) {
        return rows.get(iAbsRow);
    }

    boolean isInView(YRowValues rv) {
        return true;
    }

    /** Rebuilds the view from the rows; the active row stays active while it is visible. */
    void rebuildView() {
        YRowValues active = activeRowValues();
        view.clear();
        for (YRowValues rv : rows)
            if (!rv.cleared && isInView(rv))
                view.add(rv);
        activeRow = active == null ? -1 : view.indexOf(active);
    }

    // ---------------------------------------------------------------- fetch

    public YDatabaseList fetch(int mid) throws YException {
        fetchRows(mid);
        return this;
    }

    public YDatabaseList fetch() throws YException {
        fetchRows(null);
        return this;
    }

    void fetchRows(Integer mid) throws YException {
        List<YSqlParam> params = new ArrayList<>();
        String sql = selectSql(mid, params);
        List<YRowValues> loaded = sql == null ? new ArrayList<>() : query(sql, params);
        rows.clear();
        rows.addAll(loaded);
        masterIdValue = mid;
        activeRow = -1;
        rebuildView();
        for (YSubRowObjectList sub : subLists())
            sub.fetchForMaster();
        fire(1);
    }

    /** The SQL to fetch, with its parameters; null when there is nothing to fetch. */
    String selectSql(Integer mid, List<YSqlParam> params) throws YException {
        if (paramSelect != null)
            return appendOrder(paramSelect.expand(mid, params), false);
        String sql = rowDefinition.generateSqlSelect();
        if (masterIdName != null) {
            sql += " WHERE t." + masterIdName + " = ?";
            params.add(new YSqlParam(Types.INTEGER, mid));
        }
        return appendOrder(sql, true);
    }

    /** Appends the order, unless the SQL already ends with one. */
    String appendOrder(String sql, boolean generated) {
        sql = sql.trim();
        if (sql.endsWith(";"))
            sql = sql.substring(0, sql.length() - 1);
        if (ORDER_AT_END.matcher(sql).find())
            return sql;
        if (order != null)
            return sql + " ORDER BY " + String.join(", ", order);
        if (posCol != null)
            return sql + " ORDER BY " + (generated ? "t." : "") + posCol;
        return sql;
    }

    protected void setParamSelect(String sql) throws YProgramException {
        paramSelect = new YParamSql(sql);
    }

    protected void setParamSelect(String sql, YParamSql.Filter[] filters) throws YProgramException {
        paramSelect = new YParamSql(sql, filters);
    }

    public void setSelectParamValue(String name, String value) throws YProgramException {
        if (paramSelect == null)
            throw new YProgramException(this, "Die Liste hat keine Abfrage mit Parametern.");
        paramSelect.setParamValue(name, value);
    }

    public void clearSelectParamValues() {
        if (paramSelect != null)
            paramSelect.clearParamValues();
    }

    protected void setOrder(String[] order) {
        this.order = order;
    }

    protected String generateSqlSelect() throws YProgramException {
        return rowDefinition.generateSqlSelect();
    }

    // ---------------------------------------------------------------- display

    protected void setToStringField(String field) {
        setToStringFields(new String[]{field});
    }

    protected void setToStringFields(String[] fields) {
        setToStringFields(fields, " ");
    }

    protected void setToStringFields(String[] fields, String separator) {
        rowDefinition.toStringFields = fields;
        rowDefinition.toStringSeparator = separator;
    }

    /** The table columns; more names the fields that panels show beside them. */
    public void setDispFields(String[] fields) {
        dispFields = fields;
    }

    public void setDispFields(String[] fields, String[] more) {
        dispFields = fields;
    }

    /** The table columns; without setDispFields, every column but the key. */
    public String[] getDispFields() {
        if (dispFields != null)
            return dispFields;
        List<String> names = new ArrayList<>();
        for (YColumnDefinition c : rowDefinition.columns)
            if (c != rowDefinition.idColumn)
                names.add(c.getName());
        return names.toArray(new String[0]);
    }

    public int getDispColumnIndex(String field) {
        return List.of(getDispFields()).indexOf(field);
    }

    public boolean isRowEditable(int iRow, int iCol) throws YException {
        return getColumnDefinition(getDispFields()[iCol]).isEditable();
    }

    // ---------------------------------------------------------------- active row

    public int getActiveRowIndex() {
        return activeRow;
    }

    /** The active row, with the pending editor values written into it first. */
    public YRowValues getActiveRowValues() throws YException {
        requestRowValues();
        return activeRowValues();
    }

    YRowValues activeRowValues() {
        return activeRow >= 0 && activeRow < view.size() ? view.get(activeRow) : null;
    }

    /** Makes row i active (-1: none); the detail lists follow it. */
    public void setActiveRowIndex(int iRow) throws YException {
        if (iRow < -1 || iRow >= view.size())
            throw new YProgramException(this, "Die Zeile " + iRow + " gibt es nicht.");
        if (iRow == activeRow)
            return;
        requestRowValues();
        activeRow = iRow;
        for (YSubRowObjectList sub : subLists())
            sub.setViewPort(iRow);
        fire(4);
    }

    /** Leaves no row active, without asking for the editor values. */
    protected void unsetActiveRow() {
        activeRow = -1;
    }

    // ---------------------------------------------------------------- values

    public YFieldValue getFieldValue(int iRow, String field) throws YException {
        return getRowValues(iRow).getFieldValue(field);
    }

    public int getAsInt(int iRow, String field) throws YException {
        return getRowValues(iRow).getAsInt(field);
    }

    public int getAsInt(int iRow, String field, int dflt) throws YException {
        return getRowValues(iRow).getAsInt(field, dflt);
    }

    public String getAsString(int iRow, String field) throws YException {
        return getRowValues(iRow).getAsString(field);
    }

    public boolean getAsBool(int iRow, String field) throws YException {
        return getRowValues(iRow).getAsBool(field);
    }

    public boolean getAsBool(int iRow, String field, boolean dflt) throws YException {
        return getRowValues(iRow).getAsBool(field, dflt);
    }

    public void setAsString(int iRow, String field, String value) throws YException {
        getRowValues(iRow).setAsString(field, value);
    }

    public void setAsInt(int iRow, String field, int value) throws YException {
        getRowValues(iRow).setAsInt(field, value);
    }

    public void setAsBool(int iRow, String field, boolean value) throws YException {
        getRowValues(iRow).setAsBool(field, value);
    }

    /** The first visible row whose field shows this text, or -1. */
    public int find(String value, String field) throws YException {
        if (value != null)
            for (int i = 0; i < view.size(); i++)
                if (value.equals(view.get(i).getAsString(field)))
                    return i;
        return -1;
    }

    public YRowValues findRow(String value, String field) throws YException {
        int i = find(value, field);
        return i < 0 ? null : view.get(i);
    }

    // ---------------------------------------------------------------- editing

    YRowValues newRow() throws YException {
        YRowValues rv = rowDefinition.createRowValues();
        rv.appended = true;
        for (YColumnDefinition c : rowDefinition.columns) {
            if (c.getDefault() != null)
                rv.field(c).modifyValue(c.getDefault());
            else if (c.getType() == 7 && c.isNotNull())
                rv.field(c).modifyValue("false");
        }
        if (masterIdName != null && masterIdValue != null && masterIdValue != 0)
            rv.setAsInt(masterIdName, masterIdValue);
        initNewRow(rv);
        if (posCol != null) {
            int max = 0;
            for (int i = 0; i < view.size(); i++)
                max = Math.max(max, view.get(i).getAsInt(posCol, 0));
            rv.setAsInt(posCol, max + 1);
        }
        rows.add(rv);
        return rv;
    }

    void initNewRow(YRowValues rv) throws YException {
    }

    /** Appends a row, makes it active and returns its index. */
    public int appendRow() throws YException {
        requestRowValues();
        YRowValues rv = newRow();
        rebuildView();
        activeRow = view.indexOf(rv);
        for (YSubRowObjectList sub : subLists())
            sub.setViewPort(activeRow);
        fire(1);
        return activeRow;
    }

    public YRowValues appendRowValues() throws YException {
        YRowValues rv = newRow();
        rebuildView();
        fire(1);
        return rv;
    }

    /** Marks the active row for deletion on the next post; a row never posted is dropped at once. */
    public void clearActiveDispValues() throws YException {
        requestRowValues();
        YRowValues rv = activeRowValues();
        if (rv == null)
            throw new YUserException("Bitte erst eine Zeile auswählen.");
        if (rv.appended) {
            rows.remove(rv);
            for (YSubRowObjectList sub : subLists())
                sub.rows.removeIf(r -> r.masterRow == rv);
        } else {
            rv.cleared = true;
        }
        activeRow = -1;
        rebuildView();
        for (YSubRowObjectList sub : subLists())
            sub.setViewPort(-1);
        fire(1);
    }

    public void moveUpActiveRow() throws YException {
        moveActiveRow(-1);
    }

    public void moveDownActiveRow() throws YException {
        moveActiveRow(1);
    }

    /** Swaps the active row with its neighbour, position numbers included. */
    private void moveActiveRow(int step) throws YException {
        if (posCol == null)
            throw new YProgramException(this, "Die Liste hat keine Positionsspalte.");
        requestRowValues();
        int other = activeRow + step;
        if (activeRow < 0 || other < 0 || other >= view.size())
            return;
        YRowValues a = view.get(activeRow), b = view.get(other);
        String pos = a.getFieldValue(posCol).getValue();
        a.setAsString(posCol, b.getFieldValue(posCol).getValue());
        b.setAsString(posCol, pos);
        int ia = rows.indexOf(a), ib = rows.indexOf(b);
        rows.set(ia, b);
        rows.set(ib, a);
        rebuildView();
        fire(1);
    }

    /** Drops all edits, appended and cleared rows, here and in the detail lists. */
    public void revert() throws YException {
        requestRowValues();
        revertRows();
        for (YSubRowObjectList sub : subLists()) {
            sub.revertRows();
            sub.setViewPort(activeRow);
        }
        fire(2);
    }

    /** Asks for the pending editor values of this list and its detail lists. */
    void requestAllRowValues() throws YException {
        requestRowValues();
        for (YSubRowObjectList sub : subLists())
            sub.requestRowValues();
    }

    void revertRows() {
        rows.removeIf(rv -> rv.appended);
        for (YRowValues rv : rows) {
            rv.revert();
            rv.cleared = false;
        }
        // The moves swapped rows; the reverted position numbers give the fetched order back.
        if (posCol != null)
            rows.sort(Comparator.comparingInt(rv -> {
                String pos = rv.field(rv.definition.indexOf(posCol)).getValue();
                return pos == null ? Integer.MAX_VALUE : Integer.parseInt(pos);
            }));
        rebuildView();
    }

    public boolean hasChanged() throws YException {
        requestAllRowValues();
        return rowsChangedWithSubLists();
    }

    boolean rowsChangedWithSubLists() {
        return rowsChanged() || subLists().stream().anyMatch(YDatabaseList::rowsChanged);
    }

    boolean rowsChanged() {
        for (YRowValues rv : rows)
            if (rv.appended || rv.cleared || rv.hasChanged())
                return true;
        return false;
    }

    /** Marks all rows for deletion. */
    public void clear() throws YException {
        rows.removeIf(rv -> rv.appended);
        for (YRowValues rv : rows)
            rv.cleared = true;
        rebuildView();
        fire(2);
    }

    /** Leaves no rows. */
    public void reset() throws YException {
        rows.clear();
        masterIdValue = 0;
        activeRow = -1;
        rebuildView();
        for (YSubRowObjectList sub : subLists()) {
            sub.rows.clear();
            sub.setViewPort(-1);
        }
        fire(1);
    }

    /** Tells the listeners that row iRow has changed. */
    protected void fireUpdate(int iRow) throws YException {
        fire(3);
    }
}
