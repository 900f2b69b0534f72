// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;

/**
 * SQL with named placeholders. :mid: is the id given to fetch; :name: is a value bound untyped,
 * :name(STRING):, :name(INT): and :name(BOOLEAN): are bound with that type, and :name(FEXPR): is
 * the text of the filter of that name when every placeholder inside it has a value. A value that
 * was never set is NULL. Casts like ::JSONB and quoted text are left alone.
 */
public class YParamSql {
    private static final Pattern TOKEN = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)(?:\\((STRING|INT|BOOLEAN|FEXPR)\\))?:");

    /** An optional part of the SQL, put in by :name(FEXPR):. */
    public static class Filter {
        final String name;
        final String expression;

        public Filter(String name, String expression) throws YProgramException {
            this.name = name;
            this.expression = expression;
        }
    }

    private final String sql;
    private final Map<String, Filter> filters = new LinkedHashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public YParamSql(String sql) throws YProgramException {
        this(sql, new Filter[0]);
    }

    public YParamSql(String sql, Filter[] filters) throws YProgramException {
        this.sql = sql;
        for (Filter f : filters)
            this.filters.put(f.name, f);
    }

    public void setParamValue(String name, String value) {
        values.put(name, value);
    }

    void clearParamValues() {
        values.clear();
    }

    /** The SQL for this mid with a "?" for each placeholder, whose values go into params. */
    String expand(Integer mid, List<YSqlParam> params) throws YException {
        return expand(sql, mid, params);
    }

    private String expand(String text, Integer mid, List<YSqlParam> params) throws YException {
        StringBuilder out = new StringBuilder(text.length());
        Matcher m = TOKEN.matcher(text);
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\'' || c == '"') {
                int end = text.indexOf(c, i + 1);
                end = end < 0 ? text.length() : end + 1;
                out.append(text, i, end);
                i = end;
            } else if (c == ':' && m.region(i, text.length()).lookingAt()) {
                String name = m.group(1);
                String type = m.group(2);
                i = m.end();
                if ("FEXPR".equals(type)) {
                    Filter f = filters.get(name);
                    if (f == null)
                        throw new YProgramException(this, "Unbekannter Filter " + name);
                    if (isActive(f))
                        out.append(expand(f.expression, mid, params));
                } else {
                    out.append('?');
                    params.add(param(name, type, mid));
                }
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** A filter is active when every placeholder inside it has a value. */
    private boolean isActive(Filter f) {
        Matcher m = TOKEN.matcher(f.expression);
        while (m.find())
            if (!"FEXPR".equals(m.group(2)) && !m.group(1).equals("mid") && values.get(m.group(1)) == null)
                return false;
        return true;
    }

    private YSqlParam param(String name, String type, Integer mid) throws YException {
        if (type == null && name.equals("mid"))
            return new YSqlParam(Types.INTEGER, mid);
        String v = values.get(name);
        if (type == null)
            return new YSqlParam(Types.OTHER, v);
        switch (type) {
            case "STRING":
                return new YSqlParam(Types.VARCHAR, v);
            case "BOOLEAN":
                return new YSqlParam(Types.BOOLEAN, v == null ? null : Boolean.valueOf(v));
            default:
                try {
                    return new YSqlParam(Types.INTEGER, v == null ? null : Integer.valueOf(v.trim()));
                } catch (NumberFormatException e) {
                    throw new YUserException("'" + v + "' ist keine ganze Zahl.");
                }
        }
    }
}
