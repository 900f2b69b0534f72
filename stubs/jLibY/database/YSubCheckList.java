// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * A check list as the detail of the left side's owner list: a row belongs to the master row whose
 * left key equals the row's <lfk>_pk, since the link column is NULL for unchecked rows.
 */
public abstract class YSubCheckList extends YSubRowObjectList {
    public YSubCheckList(YSession session, YSubCheckRowDefinition rowDefinition, YRowObjectList master) throws YProgramException {
        super(session, rowDefinition, rowDefinition.lfkName, master);
    }

    protected YStandardRowDefinition getRFKEmbeddedDefinition() throws YProgramException {
        return ((YCheckRowDefinition) rowDefinition).getRfkEmbeddedDefinition();
    }

    @Override
    boolean belongsTo(YRowValues rv, YRowValues masterRow) {
        String id = value(rv, linkCol + "_pk");
        return id != null && id.equals(value(masterRow, linkCol));
    }

}
