/*
 * Opens a user session and then registers and fetches the YRLProduktarten, YRLHersteller,
 * YRLFragebloecke and YRLKomponenten lists. It also records once whether the pg_trgm extension is
 * installed and shows errors in a dialog when the parent is a Swing component.
 */
package solvifen;

import jLibY.base.YException;
import jLibY.database.YSession;
import jLibY.swing.Utils;

import java.awt.Component;

import solvifen.dbobjects.YRLFragebloecke;
import solvifen.dbobjects.YRLHersteller;
import solvifen.dbobjects.YRLKomponenten;
import solvifen.dbobjects.YRLProduktarten;

public class YVMKPSession extends YSession {
    private boolean pgTrgmInstalled;

    YVMKPSession(YVMKPDatabase database, String user, String password) throws YException {
        super(database, user, password);

        // Each list is added to the session and filled at once. The object returned by fetch is
        // then used to choose the fields that are displayed.
        addRowObjectList(new YRLProduktarten(this)).fetch();
        addRowObjectList(new YRLHersteller(this)).fetch();
        addRowObjectList(new YRLFragebloecke(this)).fetch()
                .setDispFields(new String[]{"pflichtblock", "code", "texte[1]"});
        // Components get two display-field groups: pos_nr and code first, then texte[1] and both
        // produktart IDs.
        addRowObjectList(new YRLKomponenten(this)).fetch()
                .setDispFields(
                        new String[]{"pos_nr","code"},
                        new String []{"texte[1]","produktart_id","produktart2_id"});
        // Checked only here, so isInstalledPgTrgm reports the state at session start.
        // YDLProdukte's typ_s filter uses the % operator from this extension.
        pgTrgmInstalled = database.isInstalled("pg_trgm");
    }

    public boolean isInstalledPgTrgm() {
            return pgTrgmInstalled;
    }

    // Exception anzeigen
    @Override
    public void showYException(Object parent, YException e) {
        // An error whose parent is not an AWT Component is not shown.
        if (parent instanceof Component) {
            Utils.showYException((Component) parent, e);
        }
    }
}
