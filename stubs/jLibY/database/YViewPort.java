// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.Vector;

/** The visible rows of a list, in display order, kept in the given vector. */
public class YViewPort {
    @SuppressWarnings("rawtypes")
    private final Vector rows;

    public YViewPort(Vector<?> rows) {
        this.rows = rows;
    }

    int size() {
        return rows.size();
    }

    YRowValues get(int i) {
        return (YRowValues) rows.get(i);
    }

    int indexOf(YRowValues rv) {
        return rows.indexOf(rv);
    }

    void clear() {
        rows.clear();
    }

    @SuppressWarnings("unchecked")
    void add(YRowValues rv) {
        rows.add(rv);
    }
}
