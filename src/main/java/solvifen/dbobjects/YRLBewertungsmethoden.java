/*
 * Lists the evaluation methods in table bewertungsmethoden together with the matching PostgreSQL
 * function from the system catalog, so each entry shows schema, return type, signature and source
 * text. The query joins by function name, and the constructor adds the catalog columns to a row
 * definition on bewertungsmethoden keyed by bewertungsmethode_id.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;

public class YRLBewertungsmethoden extends YRowObjectList {

    protected void construct() throws YProgramException {
        // A method with no function of the same name, outside schemas matching pg_% and
        // information_schema, drops out through the inner join, and an overloaded name gives one
        // row per function.
        setParamSelect(
        "SELECT m.bewertungsmethode_id, nspname AS namespace, tr.typname AS \"return\", proname AS methode"
        + ", procsig4read (proargtypes, proargnames) AS signatur, prosrc AS kode"
        + " FROM pg_proc"
        + " JOIN pg_namespace ON pg_namespace.oid = pg_proc.pronamespace"
        + " JOIN pg_type tr ON prorettype = tr.oid"
        + " JOIN bewertungsmethoden m ON (m.name = pg_proc.proname)"
        + " WHERE nspname NOT LIKE 'pg_%' AND nspname <> 'information_schema'"
        );
        setToStringFields(new String[]{"namespace", "methode"}, ".");
    }
    
    public YRLBewertungsmethoden(YVMKPSession session) throws YProgramException {
        super(session, new YPostableRowDefinition("bewertungsmethoden", "bewertungsmethode_id") {

            protected void construct() throws YProgramException {
                // These five columns exist only in the query, so they are added to the row
                // definition next to the table's own columns.
                addROColumnDefinition("namespace", 1);
                addROColumnDefinition("return", 1);
                addROColumnDefinition("methode", 1);
                addROColumnDefinition("signatur", 1);
                addROColumnDefinition("kode", 1);
            }

        });
        setOrder(new String[]{"methode"});
    }

}
