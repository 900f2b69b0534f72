// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Types;
import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * A grid over a link table: every row of the left side times every row of the right side that
 * belong to one master row (:mid:), each with the link row's values where it exists.
 */
public abstract class YMatrixList extends YRowObjectList {
    public YMatrixList(YSession session, YLinkRowDefinition rowDefinition) throws YProgramException {
        super(session, rowDefinition);
    }

    @Override
    String selectSql(Integer mid, List<YSqlParam> params) throws YException {
        if (paramSelect != null)
            return super.selectSql(mid, params);
        YLinkRowDefinition d = (YLinkRowDefinition) rowDefinition;
        YStandardRowDefinition left = ((YFkEmbeddedColumnDefinition) d.getLFkDefinition()).getEmbeddedRowDefinition();
        YStandardRowDefinition right = ((YFkEmbeddedColumnDefinition) d.getRFkEmbeddedDefinition()).getEmbeddedRowDefinition();
        StringBuffer sql = new StringBuffer("SELECT ");
        d.appendColumns(sql);
        sql.append(" FROM ").append(d.masterTable).append(" m")
           .append(join(left)).append(join(right))
           .append(" LEFT JOIN ").append(d.tableName).append(" t ON t.").append(d.getLFkDefinition().getName())
           .append(" = t").append(left.aliasId).append('.').append(left.idColumn.getName())
           .append(" AND t.").append(d.getRFkEmbeddedDefinition().getName())
           .append(" = t").append(right.aliasId).append('.').append(right.idColumn.getName())
           .append(" WHERE m.").append(d.masterIdName).append(" = ?");
        params.add(new YSqlParam(Types.INTEGER, mid));
        return appendOrder(sql.toString(), false);
    }

    /** Joins one side to the master row through the side's owner key. */
    private static String join(YStandardRowDefinition side) {
        String alias = "t" + side.aliasId, owner = side.getOwnerKey().getName();
        return " JOIN " + side.tableName + " " + alias + " ON " + alias + "." + owner + " = m." + owner;
    }
}
