/*
 * Lists the bewertungsmatrizen rows of one produktart, each shown by its question code and
 * property code. construct extends the generated SELECT with a join on produktarten through the
 * embedded property row and filters by :mid:.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefBewertungsmatrizen;

/**
 * Liste von Matrix-Werten
 */
public class YRLBewertungsmatrizen extends YRowObjectList {
    protected void construct() throws YProgramException {
        // fragecode and produkteigenschaftcode come from the code column of the rows embedded for
        // frage_id and produkteigenschaft_id.
        YPostableRowDefinition rowDef = getFkEmbeddedRowDefinition("frage_id");
        addAliasDefinition("fragecode", rowDef, "code")
                .setLabel("Frage");
        rowDef = getFkEmbeddedRowDefinition("produkteigenschaft_id");
        addAliasDefinition("produkteigenschaftcode", rowDef, "code")
                .setLabel("Eigenschaft");
        // At this point rowDef is the produkteigenschaft_id embedding, so t%d names that table.
        // The filter therefore applies to the property's produktart_id.
        setParamSelect(generateSqlSelect() + String.format(" JOIN produktarten pa ON (pa.produktart_id = t%d.produktart_id)" +
                " WHERE pa.produktart_id = :mid:", rowDef.getAliasId()) );
        // For example, F1 and E2 show as "F1 * E2", and rows sort by the same two codes.
        setToStringFields(new String[]{"fragecode", "produkteigenschaftcode"}, " * ");
        setOrder(new String[]{"fragecode", "produkteigenschaftcode"});
    }

    public YRLBewertungsmatrizen(YVMKPSession session) throws YProgramException {
        super(session, new YDefBewertungsmatrizen());
    }
}
