// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.base;

/** One entry of a lookup domain: the stored key and its display label. */
public class YLookUpValue {
    private final String value;
    private final String label;

    public YLookUpValue(int value, String label) {
        this(String.valueOf(value), label);
    }

    public YLookUpValue(String value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The stored key as text, e.g. "1" or "<". */
    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
