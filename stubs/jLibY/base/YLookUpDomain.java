// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** A fixed set of key/label pairs, kept in the given order. */
public class YLookUpDomain {
    private final YLookUpValue[] values;

    public YLookUpDomain(YLookUpValue[] values) {
        this.values = values;
    }

    public YLookUpValue[] getValues() {
        return values;
    }

    /** The entry with this key, or null. */
    public YLookUpValue find(String key) {
        for (YLookUpValue v : values)
            if (v.getValue().equals(key))
                return v;
        return null;
    }
}
