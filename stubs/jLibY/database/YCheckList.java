// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Types;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * One row for each row of the right table, checked where a link to the left id (:mid:) exists.
 * Checking inserts the link, unchecking deletes it.
 */
public abstract class YCheckList extends YRowObjectList {
    public YCheckList(YSession session, YCheckRowDefinition rowDefinition) throws YProgramException {
        super(session, rowDefinition);
    }

    protected YStandardRowDefinition getRFKEmbeddedDefinition() throws YProgramException {
        return ((YCheckRowDefinition) rowDefinition).getRfkEmbeddedDefinition();
    }

    @Override
    String selectSql(Integer mid, List<YSqlParam> params) throws YException {
        if (paramSelect != null)
            return super.selectSql(mid, params);
        YCheckRowDefinition d = (YCheckRowDefinition) rowDefinition;
        String l = d.lfkName, r = d.rfkName, rId = getRFKEmbeddedDefinition().idColumn.getName();
        StringBuffer sql = new StringBuffer("SELECT x." + l + ", CAST(? AS integer) AS " + l + "_pk, x." + r
                + ", t1." + rId + " AS " + r + "_pk, x." + l + " IS NOT NULL AS is_checked");
        d.appendMoreAsColumns(sql);
        sql.append(" FROM ").append(getRFKEmbeddedDefinition().tableName).append(" t1 LEFT JOIN ").append(d.tableName)
           .append(" x ON x.").append(r).append(" = t1.").append(rId).append(" AND x.").append(l).append(" = ?");
        params.add(new YSqlParam(Types.INTEGER, mid));
        params.add(new YSqlParam(Types.INTEGER, mid));
        return appendOrder(sql.toString(), false);
    }

}
