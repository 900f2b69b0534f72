// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import jLibY.base.YUserException;

/** One value bound to a "?" of a prepared statement. */
final class YSqlParam {
    final int jdbcType;
    final Object value;

    YSqlParam(int jdbcType, Object value) {
        this.jdbcType = jdbcType;
        this.value = value;
    }

    static YSqlParam of(int value) {
        return new YSqlParam(Types.INTEGER, value);
    }

    /** The value of a column, bound by the column's type; text goes untyped, so jsonb and arrays take it. */
    static YSqlParam of(YColumnDefinition c, String value) throws YUserException {
        if (value == null)
            return new YSqlParam(Types.OTHER, null);
        try {
            switch (c.getType()) {
                case 2:
                case 3:
                    return new YSqlParam(Types.INTEGER, Integer.parseInt(value.trim()));
                case 5:
                    return new YSqlParam(Types.DOUBLE, Double.parseDouble(value.trim().replace(',', '.')));
                case 7:
                    return new YSqlParam(Types.BOOLEAN, Boolean.parseBoolean(value));
                default:
                    return new YSqlParam(Types.OTHER, value);
            }
        } catch (NumberFormatException e) {
            throw new YUserException("Ungültige Zahl für '" + c.getLabel() + "': '" + value + "'");
        }
    }

    void bind(PreparedStatement ps, int index) throws SQLException {
        if (value == null)
            ps.setNull(index, jdbcType);
        else if (jdbcType == Types.ARRAY)
            ps.setArray(index, ps.getConnection().createArrayOf("integer", (Object[]) value));
        else if (jdbcType == Types.OTHER)
            ps.setObject(index, value, Types.OTHER);
        else
            ps.setObject(index, value, jdbcType);
    }
}
