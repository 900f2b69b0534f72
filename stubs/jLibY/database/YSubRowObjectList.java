// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;

/**
 * A detail list: the rows that belong to one row of its master list by the link column. It is
 * fetched with its master, shows the rows of the master's active row and posts with its master.
 */
public abstract class YSubRowObjectList extends YRowObjectList {
    final YRowObjectList master;
    final String linkCol;
    /** the master row whose rows the view shows */
    private YRowValues viewMaster;

    public YSubRowObjectList(YSession session, YPostableRowDefinition rowDefinition, String linkCol, YRowObjectList master) throws YProgramException {
        super(session, rowDefinition);
        this.linkCol = linkCol;
        this.master = master;
        master.subRowObjectLists.add(this);
    }

    /** Shows the rows of master row iMasterIndex (-1: none); no row is active. */
    public void setViewPort(int iMasterIndex) throws YException {
        viewMaster = iMasterIndex >= 0 && iMasterIndex < master.getRowCount() ? master.getRowValues(iMasterIndex) : null;
        activeRow = -1;
        rebuildView();
        fire(1);
    }

    @Override
    boolean isInView(YRowValues rv) {
        return viewMaster != null && belongsTo(rv, viewMaster);
    }

    boolean belongsTo(YRowValues rv, YRowValues masterRow) {
        if (rv.masterRow != null)
            return rv.masterRow == masterRow;
        String link = rv.field(rv.definition.indexOf(linkCol)).getValue();
        return link != null && link.equals(value(masterRow, linkCol));
    }

    static String value(YRowValues rv, String column) {
        int i = rv.definition.indexOf(column);
        return i < 0 ? null : rv.field(i).getValue();
    }

    /** Loads the rows of all master rows, with the master's :mid:. */
    void fetchForMaster() throws YException {
        List<YSqlParam> params = new ArrayList<>();
        String sql = selectSql(master.masterIdValue, params);
        List<YRowValues> loaded = sql == null ? new ArrayList<>() : query(sql, params);
        rows.clear();
        rows.addAll(loaded);
        masterIdValue = master.masterIdValue;
        setViewPort(-1);
    }

    @Override
    String selectSql(Integer mid, List<YSqlParam> params) throws YException {
        if (paramSelect != null)
            return super.selectSql(mid, params);
        List<Integer> ids = new ArrayList<>();
        for (YRowValues m : master.rows)
            if (value(m, linkCol) != null)
                ids.add(Integer.valueOf(value(m, linkCol)));
        if (ids.isEmpty())
            return null;
        params.add(new YSqlParam(Types.ARRAY, ids.toArray(new Integer[0])));
        return appendOrder(rowDefinition.generateSqlSelect() + " WHERE t." + linkCol + " = ANY (?)", true);
    }

    @Override
    void initNewRow(YRowValues rv) throws YException {
        YRowValues m = master.activeRowValues();
        if (m == null)
            throw new YUserException("Bitte erst eine Zeile der übergeordneten Liste auswählen.");
        rv.masterRow = m;
        rv.setAsString(linkCol, value(m, linkCol));
        viewMaster = m;
    }

    /** Rows appended under a master row that was new get its id now. */
    @Override
    protected boolean prepareThis() throws YException {
        for (YRowValues rv : rows)
            if (rv.masterRow != null && rv.getFieldValue(linkCol).isNull())
                rv.setAsString(linkCol, value(rv.masterRow, linkCol));
        return super.prepareThis();
    }

    /** The master row of the row being posted, else the master's active row. */
    protected YRowValues getMasterRowValues() throws YException {
        if (postingRow != null)
            for (YRowValues m : master.rows)
                if (belongsTo(postingRow, m))
                    return m;
        return master.activeRowValues();
    }
}
