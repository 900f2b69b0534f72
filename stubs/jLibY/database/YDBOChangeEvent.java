// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

/**
 * Tells listeners that a list or record has changed. Type 2: the values of possibly all rows
 * changed; the library also sends 1 (rows replaced), 3 (one row updated) and 4 (active row moved).
 */
public class YDBOChangeEvent {
    private final int type;
    YRowValues rowValues;

    public YDBOChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The source's active row (for a record, its row) when the event was fired, or null. */
    public YRowValues getRowValues() {
        return rowValues;
    }
}
