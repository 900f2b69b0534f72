// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.List;

import jLibY.base.YProgramException;

/**
 * An n:m link table whose key is the left foreign key plus the embedded right foreign key. A link
 * used as a matrix also names the master table whose row holds the owners of both sides.
 */
public class YLinkRowDefinition extends YStandardRowDefinition {
    private final YPFkEmbeddedColumnDefinition rfk;
    String masterTable;
    String masterIdName;

    public YLinkRowDefinition(String tableName, String lfkName, YExplicitDependency lfkDependency,
                              YPFkEmbeddedColumnDefinition rfk) throws YProgramException {
        super(tableName, lfkName);
        idColumn.dependency = lfkDependency;
        this.rfk = rfk;
        add(rfk);
    }

    public YLinkRowDefinition(String tableName, YPFkEmbeddedColumnDefinition lfk, YPFkEmbeddedColumnDefinition rfk,
                              String masterTable, String masterIdName) throws YProgramException {
        super(tableName, lfk);
        this.rfk = rfk;
        add(rfk);
        this.masterTable = masterTable;
        this.masterIdName = masterIdName;
    }

    public YColumnDefinition getLFkDefinition() {
        return idColumn;
    }

    public YColumnDefinition getRFkEmbeddedDefinition() {
        return rfk;
    }

    @Override
    boolean hasOwnId() {
        return false;
    }

    @Override
    List<YColumnDefinition> keyColumns() {
        return List.of(idColumn, rfk);
    }
}
