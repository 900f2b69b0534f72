// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YProgramException;

/** A table with a key, its columns, foreign keys and embedded foreign keys. */
public class YStandardRowDefinition extends YPostableRowDefinition {
    public YStandardRowDefinition(String tableName, String idName) throws YProgramException {
        super(tableName, idName);
    }

    YStandardRowDefinition(String tableName, YColumnDefinition idColumn) throws YProgramException {
        super(tableName, idColumn);
    }

    public YColumnDefinition addColumnDefinition(String name, int type) throws YProgramException {
        return add(new YColumnDefinition(name, type));
    }

    public YColumnDefinition addFkDefinition(String name, YExplicitDependency dependency) throws YProgramException {
        YColumnDefinition c = add(new YColumnDefinition(name, 2));
        c.dependency = dependency;
        return c;
    }

    public YColumnDefinition addFkDefinition(String name) throws YProgramException {
        return addFkDefinition(name, YExplicitDependency.NO);
    }

    public YColumnDefinition addFkEmbeddedDefinition(YFkEmbeddedColumnDefinition definition) throws YProgramException {
        return add(definition);
    }

    /** The owner key (first FULL foreign key), or null. */
    YColumnDefinition getOwnerKey() {
        for (YColumnDefinition c : columns)
            if (c.dependency == YExplicitDependency.FULL)
                return c;
        return null;
    }
}
