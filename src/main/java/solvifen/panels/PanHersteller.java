/*
 * Provides a Swing panel for editing the manufacturer rows held in the session's "hersteller" row
 * list, shown in a table bound to that list at construction. Four toolbar buttons forward to
 * handlers that each make one call on the list: revert, append, clear the active row and post. Any
 * YException from these handlers is shown through the session with this panel as parent.
 * hasChanged lets the caller ask whether the list holds unsaved edits.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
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
import solvifen.dbobjects.YRLHersteller;

public class PanHersteller extends JPanel {

    private YVMKPSession session;
    /**
     * Row list fetched from the session by name; the table manager and all four handlers share
     * this instance.
     */
    private YRLHersteller rlHersteller;

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JButton btnAppend;
    private JButton btnClear;
    private JButton btnPost;
    private JButton btnRevert;
    private JScrollPane scrlHersteller;
    private JToolBar  tbControl;
    private JTable tblHersteller;
    // Ende der Deklaration der Variablen//GEN-END:variables

    /** Erzeugt ein neues PanHersteller */
    public PanHersteller(YVMKPSession session) throws YException {
        // The table must be created by initComponents before createTableManager binds it to the
        // row list.
        initComponents();
        this.session = session;
        // The cast requires the session to hold a YRLHersteller under "hersteller"; any other type
        // makes the constructor throw ClassCastException.
        rlHersteller = (YRLHersteller) session.getRowObjectList("hersteller");
        YJTableManager.createTableManager(tblHersteller, rlHersteller);
    }

    /**
     * Delegates to the row list; a YException thrown there reaches the caller unhandled.
     */
    public boolean hasChanged() throws YException {
        return rlHersteller.hasChanged();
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
        btnPost = new JButton();
        scrlHersteller = new JScrollPane();
        tblHersteller = new JTable();

        setLayout(new BorderLayout());

        tbControl.setFloatable(false);
        tbControl.setRollover(true);

        // Each icon must be on the classpath, because a null resource URL makes the ImageIcon
        // constructor throw.
        btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png")));
        btnRevert.setToolTipText("Änderungen verwerfen");
        // Keeps keyboard focus in the table when a toolbar button is clicked.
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
        btnAppend.setToolTipText("Produktart hinzufügen");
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
        btnClear.setToolTipText("Produktart entfernen");
        btnClear.setFocusable(false);
        btnClear.setHorizontalTextPosition(SwingConstants.CENTER);
        btnClear.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        tbControl.add(btnClear);

        btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png")));
        btnPost.setToolTipText("Speichern");
        btnPost.setFocusable(false);
        btnPost.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPost.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPostActionPerformed(evt);
            }
        });
        tbControl.add(btnPost);

        // PAGE_START is the top edge for the usual horizontal component orientation.
        add(tbControl, BorderLayout.PAGE_START);

        scrlHersteller.setViewportView(tblHersteller);

        add(scrlHersteller, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnRevertActionPerformed(ActionEvent evt) {
        try {
            // Discards the list's pending edits; a failure is shown by the catch below.
            rlHersteller.revert();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnAppendActionPerformed(ActionEvent evt) {
        try {
            rlHersteller.appendRow();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnClearActionPerformed(ActionEvent evt) {
        try {
            // Clears only the active row locally; the message explains that the database delete
            // happens on Post, and it does not appear if clearing throws.
            rlHersteller.clearActiveDispValues();
            JOptionPane.showMessageDialog(this, "Zum Löschen in der Datenbank" +
                " bitte noch 'Speichern' drücken.");
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

    private void btnPostActionPerformed(ActionEvent evt) {
        try {
            // Stores pending appends, edits and cleared rows; if posting throws, the error is
            // shown and the changes stay pending.
            rlHersteller.post();
        }
        catch (YException ex) {
            session.showYException(this, ex);
        }
    }

}
