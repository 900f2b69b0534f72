// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YLookUpDomain;

/**
 * One column of a row definition. Types: 1 text (also jsonb and text[]), 2 and 3 integer,
 * 5 double, 7 boolean, 16 JSON key/value object.
 */
public class YColumnDefinition {
    private final String name;
    private final int type;
    private String label;
    private boolean notNull;
    private String defaultValue;
    private boolean editable = true;
    private boolean readOnly;
    YExplicitDependency dependency;
    // alias columns: the value comes from a column of an embedded row definition
    YPostableRowDefinition aliasSource;
    String aliasColumn;
    private YLookUpDomain lookUpDomain;
    private YDatabaseList lookUpList;
    private String lookUpKey;

    public YColumnDefinition(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public YColumnDefinition setLabel(String label) {
        this.label = label;
        return this;
    }

    public YColumnDefinition setNotNull() {
        notNull = true;
        return this;
    }

    /** The SQL literal used when an inserted row has no value, e.g. "false" or "1". */
    public YColumnDefinition setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public YColumnDefinition setEditable() {
        return setEditable(true);
    }

    public YColumnDefinition setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /** Read-only columns are never written by the generated SQL. */
    public YColumnDefinition setReadOnly() {
        readOnly = true;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label != null ? label : name;
    }

    public int getType() {
        return type;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public String getDefault() {
        return defaultValue;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isAlias() {
        return aliasSource != null;
    }

    /** Columns that the generated SELECT reads from the main table and the DML writes. */
    boolean isWritable() {
        return !readOnly && aliasSource == null;
    }

    void setLookUp(YLookUpDomain domain, YDatabaseList list, String key) {
        lookUpDomain = domain;
        lookUpList = list;
        lookUpKey = key;
    }

    public YLookUpDomain getLookUpDomain() {
        return lookUpDomain;
    }

    public YDatabaseList getLookUpList() {
        return lookUpList;
    }

    public String getLookUpKey() {
        return lookUpKey != null ? lookUpKey : name;
    }
}
