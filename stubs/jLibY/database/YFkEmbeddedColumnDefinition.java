// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * A foreign key whose target row definition is joined into the generated SELECT as t<aliasId>.
 * The target definition is created on first use only, so a definition may embed itself.
 */
public abstract class YFkEmbeddedColumnDefinition extends YColumnDefinition {
    int aliasId;
    private YStandardRowDefinition embeddedRowDefinition;

    public YFkEmbeddedColumnDefinition(String name, boolean flag) {
        super(name, 2);
    }

    protected abstract YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException;

    public YStandardRowDefinition getEmbeddedRowDefinition() throws YProgramException {
        if (embeddedRowDefinition == null) {
            embeddedRowDefinition = createEmbeddedRowDefinition();
            embeddedRowDefinition.aliasId = aliasId;
        }
        return embeddedRowDefinition;
    }
}
