// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.List;

import jLibY.base.YException;
import jLibY.base.YProgramException;

/**
 * One row per possible link with the flag is_checked and the ids of both sides in <lfk>_pk and
 * <rfk>_pk. Checking inserts the link row, unchecking deletes it.
 */
public class YCheckRowDefinition extends YLinkRowDefinition {
    final String lfkName;
    final YExplicitDependency lfkDependency;
    final String rfkName;
    final YStandardRowDefinition rfkDefinition;

    public YCheckRowDefinition(String tableName, String lfkName, YExplicitDependency lfkDependency,
                               String rfkName, YStandardRowDefinition rfkDefinition) throws YProgramException {
        super(tableName, lfkName, lfkDependency, new YPFkEmbeddedColumnDefinition(rfkName, YExplicitDependency.NO, false) {
            protected YStandardRowDefinition createEmbeddedRowDefinition() {
                return rfkDefinition;
            }
        });
        this.lfkName = lfkName;
        this.lfkDependency = lfkDependency;
        this.rfkName = rfkName;
        this.rfkDefinition = rfkDefinition;
        addROColumnDefinition("is_checked", 7).setEditable();
        addROColumnDefinition(lfkName + "_pk", 2);
        addROColumnDefinition(rfkName + "_pk", 2);
    }

    YStandardRowDefinition getRfkEmbeddedDefinition() throws YProgramException {
        return ((YFkEmbeddedColumnDefinition) getRFkEmbeddedDefinition()).getEmbeddedRowDefinition();
    }

    /** Writes a changed is_checked; returns the right id, or 0 when nothing was done. */
    @Override
    int postRow(YDatabase db, YRowValues rv) throws YException {
        YFieldValue fvChecked = rv.getFieldValue("is_checked");
        if (!fvChecked.hasChanged())
            return 0;
        int rfkId = rv.getAsInt(rfkName + "_pk");
        List<YSqlParam> params = List.of(YSqlParam.of(rv.getAsInt(lfkName + "_pk")), YSqlParam.of(rfkId));
        db.executeUpdate(fvChecked.getValueAsBool()
                ? "INSERT INTO " + tableName + " (" + lfkName + ", " + rfkName + ") VALUES (?, ?)"
                : "DELETE FROM " + tableName + " WHERE " + lfkName + " = ? AND " + rfkName + " = ?", params);
        fvChecked.setIsPosted();
        rv.setPostMark();
        return rfkId;
    }
}
