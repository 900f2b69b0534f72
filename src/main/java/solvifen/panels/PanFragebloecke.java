/*
 * Provides a Swing panel for editing the question-block rows held in the session's "fragebloecke"
 * row list, shown in a table that is bound to that list when the panel is constructed. Seven
 * toolbar buttons each forward to one handler. Six handlers make one call on the row list: revert,
 * append, clear the active row, move it up, move it down, and post. The seventh checks that a
 * saved, unchanged row is selected before it opens a translation dialog for that row's id. Every
 * handler catches YException and shows it through the session, with this panel as parent, and
 * hasChanged reports whether the list holds unsaved edits.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLFragebloecke;
import solvifen.dialogs.DlgTexteUebersetzen;

public class PanFragebloecke extends JPanel {

    /**
     * Kept only to serve as the owner of the translation dialog, which is created lazily.
     */
    private Frame parentFrame;
    private YVMKPSession session;
    /**
     * Row list fetched from the session by name; the table manager and every handler work on this
     * same instance.
     */
    private YRLFragebloecke rlFragebloecke;
    /**
     * Null until the translations button is first used; after that the same dialog is reused, and
     * only execute is called again with a new id.
     */
    private DlgTexteUebersetzen dlgFragebloeckeUebersetzen;

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JButton btnAppend;
    private JButton btnClear;
    private JButton btnDown;
    private JButton btnPost;
    private JButton btnRevert;
    private JButton btnTranslations;
    private JButton btnUp;
    private JScrollPane scrlFragebloecke;
    private JToolBar  tbControl;
    private JTable tblFragebloecke;
    // Ende der Deklaration der Variablen//GEN-END:variables

    /** Erzeugt ein neues PanFragebloecke */
    public PanFragebloecke(Frame parentFrame, YVMKPSession session) throws YProgramException {
        // initComponents must run first so that tblFragebloecke exists before createTableManager
        // binds it to the row list.
        initComponents();
        this.parentFrame = parentFrame;
        this.session = session;
        // The cast requires the session to hold a YRLFragebloecke under "fragebloecke"; any other
        // type makes the constructor throw ClassCastException.
        rlFragebloecke = (YRLFragebloecke) session.getRowObjectList("fragebloecke");
        YJTableManager.createTableManager(tblFragebloecke, rlFragebloecke);
    }

    /**
     * Delegates to the row list; a YException thrown there propagates to the caller instead of
     * being shown here.
     */
    public boolean hasChanged() throws YException {
        return rlFragebloecke.hasChanged();
    }

    /** Diese Methode wird innerhalb des Konstruktors aufgerufen, um das Formular zu initialisieren.
     * Den Inhalt dieser Methode aktualisiert der Formulareditor immer!
     */
    // <editor-fold defaultstate="collapsed" desc=" Erzeugter Quelltext ">//GEN-BEGIN:initComponents
    private void initComponents() {
        tbControl = new JToolBar();
        btnRevert = new JButton();
        btnAppend = new JButton();
        btnClear = new JButton();
        btnUp = new JButton();
        btnDown = new JButton();
        btnTranslations = new JButton();
        btnPost = new JButton();
        scrlFragebloecke = new JScrollPane();
        tblFragebloecke = new JTable();

        // Places the toolbar at the top and the scrollable table in the remaining centre area.
        setLayout(new BorderLayout());

        // The toolbar cannot be dragged off the panel, and its buttons show borders only on hover.
        tbControl.setFloatable(false);
        tbControl.setRollover(true);

        // getResource returns null when the icon is missing from the classpath, and ImageIcon then
        // throws, so every icon path used here must exist at run time.
        btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png")));
        // Non-focusable buttons leave keyboard focus where it was, normally in the table, when
        // they are clicked.
        btnRevert.setFocusable(false);
        btnRevert.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRevertActionPerformed(evt);
            }
        });
        tbControl.add(btnRevert);

        btnAppend.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png")));
        btnAppend.setFocusable(false);
        btnAppend.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAppend.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAppend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAppendActionPerformed(evt);
            }
        });
        tbControl.add(btnAppend);

        btnClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png")));
        btnClear.setFocusable(false);
        btnClear.setHorizontalTextPosition(SwingConstants.CENTER);
        btnClear.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        tbControl.add(btnClear);

        btnUp.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/auf.png")));
        btnUp.setToolTipText("Vorher abfragen");
        btnUp.setFocusable(false);
        btnUp.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUp.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUpActionPerformed(evt);
            }
        });
        tbControl.add(btnUp);

        btnDown.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/ab.png")));
        btnDown.setToolTipText("Danach abfragen");
        btnDown.setFocusable(false);
        btnDown.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDownActionPerformed(evt);
            }
        });
        tbControl.add(btnDown);

        btnTranslations.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png")));
        btnTranslations.setToolTipText("Übersetzungen bearbeiten");
        btnTranslations.setFocusable(false);
        btnTranslations.setHorizontalTextPosition(SwingConstants.CENTER);
        btnTranslations.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnTranslations.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTranslationsActionPerformed(evt);
            }
        });
        tbControl.add(btnTranslations);

        btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png")));
        btnPost.setFocusable(false);
        btnPost.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPost.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPostActionPerformed(evt);
            }
        });
        tbControl.add(btnPost);

        add(tbControl, BorderLayout.NORTH);

        // Wrapping the table in a scroll pane makes its column header visible and lets long lists
        // scroll.
        scrlFragebloecke.setViewportView(tblFragebloecke);

        add(scrlFragebloecke, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnRevertActionPerformed(ActionEvent evt) {
        try {
            rlFragebloecke.revert();
        }
        catch (YException ex) {
            // Errors are shown to the user here rather than thrown out of the Swing event handler.
            session.showYException(this, ex);
        }
    }

    private void btnAppendActionPerformed(ActionEvent evt) {
        try {
            rlFragebloecke.appendRow();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnClearActionPerformed(ActionEvent evt) {
        try {
            // Clearing changes only the active row in the list; the message reminds the user that
            // the database delete happens on Post, and it is skipped if clearing throws.
            rlFragebloecke.clearActiveDispValues();
            JOptionPane.showMessageDialog(this, "Zum Löschen in der Datenbank" +
                " bitte noch 'Speichern' drücken.");
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnPostActionPerformed(ActionEvent evt) {
        try {
            // Writes the list's pending changes; a failure leaves them pending and shows the
            // error.
            rlFragebloecke.post();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnUpActionPerformed(ActionEvent evt) {
        try {
            // Reorders the active row within the list; like other edits it stays unsaved until
            // Post.
            rlFragebloecke.moveUpActiveRow();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnDownActionPerformed(ActionEvent evt) {
        try {
            rlFragebloecke.moveDownActiveRow();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnTranslationsActionPerformed(ActionEvent evt) {
        try {
            // Three guards run in order: a row must be selected, it must have no pending edits,
            // and its frageblock_id must be non-null; each failure is thrown as a YUserException
            // and shown by the catch below.
            YRowValues rowValues = rlFragebloecke.getActiveRowValues();
            if (rowValues == null) {
                throw new YUserException("Bitte erst einen Frageblock auswählen.");
            }
            if (rowValues.hasChanged()) {
                throw new YUserException("Die Änderungen bitte erst speichern" +
                    " oder verwerfen.");
            }
            // A null id means the row has not been stored yet, so the message asks the user to
            // save first.
            YFieldValue fvFrageblockId = rowValues.getFieldValue("frageblock_id");
            if (fvFrageblockId.isNull()) {
                throw new YUserException("Die Frageblöcke bitte erst speichern.");
            }
            if (dlgFragebloeckeUebersetzen == null) {
                // The dialog is bound to the "fragebloecke" table and its "frageblock_id" key
                // column once, so each later call passes only the id.
                dlgFragebloeckeUebersetzen = new DlgTexteUebersetzen(parentFrame,
                    session, "fragebloecke", "frageblock_id");
            }
            // For example, a selected row with frageblock_id 7 opens the dialog with execute(7).
            dlgFragebloeckeUebersetzen.execute(fvFrageblockId.getValueAsInt());
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

}
