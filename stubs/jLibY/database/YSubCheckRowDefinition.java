// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YProgramException;

/** The same check definition, used as a detail list of the left side's owner list. */
public class YSubCheckRowDefinition extends YCheckRowDefinition {
    public YSubCheckRowDefinition(YCheckRowDefinition definition) throws YProgramException {
        super(definition.tableName, definition.lfkName, definition.lfkDependency, definition.rfkName, definition.rfkDefinition);
    }
}
