/*
 * Builds a check list over YCheckProduktartfragen rows where each entry is a produktart shown by
 * its code, next to a checkbox column labelled as a requirement.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YCheckList;
import jLibY.database.YStandardRowDefinition;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YCheckProduktartfragen;

public class YCLProduktartfragen extends YCheckList {
    protected void construct() throws YProgramException {
        // The produktart code is taken from the row embedded for the right-hand foreign key. It
        // also serves as the display text and the sort key.
        YStandardRowDefinition rfkRowDefinition = getRFKEmbeddedDefinition();
        getColumnDefinition("is_checked")
                .setLabel("Erforderlich für");
        this.addAliasDefinition("produktart", rfkRowDefinition, "code")
                .setLabel("Produktart");
        setToStringField("produktart");
        setOrder(new String[]{"produktart"});
    }

    public YCLProduktartfragen(YVMKPSession session) throws YProgramException {
        super(session, new YCheckProduktartfragen());
    }
}
