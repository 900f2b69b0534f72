/*
 * Provides an editor for rating matrices. The left side lists the matrices for a chosen product
 * type, and the right side shows one matrix's question and property link together with its
 * suitability rows. The list's active row selects which matrix the fetch button loads. The matrix
 * object and the suitability list are always handled as a pair: both are loaded, reset, reverted,
 * cleared and posted together, matrix first. Unsaved changes in either one block a new fetch or
 * reset. Every button handler catches YException and reports it through the session, so user
 * errors and data errors reach the user the same way.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YRowValues;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YMLEignungen;
import solvifen.dbobjects.YRLBewertungsmatrizen;
import solvifen.dbobjects.YROBewertungsmatrix;

/**
 * Panel für die Definition der Bewertungsmatrizen.
 * 1. Es werden für eine ausgewählte Produktart alle Bewertungsmatrizen
 * aufgelistet.
 * 2. Für eine ausgewählte Matrix können die Verknüpfung von Frage und
 * Produkteigenschaft sowie die Eignungen editiert werden.
 */

public class PanBewertungsmatrizen extends JPanel {

    /**
     * The session supplies the database lists and the data objects, and every handler uses it to
     * show errors.
     */
    private final YVMKPSession session;

    /**
     * Holds the matrices shown in tblMatrizen. Its active row decides which matrix btnMatrixFetch
     * loads.
     */
    private final YRLBewertungsmatrizen rlBewertungsmatrizen;
    /**
     * Holds the single matrix bound to panMatrix. Its bewertungsmatrix_id keys the loading of
     * suitabilities, and its changed state guards fetch and reset.
     */
    private final YROBewertungsmatrix roBewertungsmatrix;
    /**
     * Holds the suitability rows of the loaded matrix, shown in tblEignungen. It is checked for
     * unsaved changes together with the matrix.
     */
    private final YMLEignungen mlEignungen;

    /**
     * The widgets must exist before the data objects and managers are attached to them, so
     * initComponents runs first.
     */
    public PanBewertungsmatrizen(YVMKPSession session) throws YProgramException {

        initComponents();

        this.session = session;

        // Produktart und Frageblock
        cmbProduktart.setModel(new YComboBoxModel(
                session.getDatabaseList("produktarten")));
        // btnMatrixFetch later searches the same "fragebloecke" list, so that a loaded matrix's
        // block can be selected in this combo.
        cmbFrageblock.setModel(new YComboBoxModel(
                session.getDatabaseList("fragebloecke")));

        // Matrizenliste
        rlBewertungsmatrizen = new YRLBewertungsmatrizen(session);
        // Only the question code and the property code appear as columns in the matrix list.
        rlBewertungsmatrizen.setDispFields(new String[]{
            "fragecode", "produkteigenschaftcode"});
        YJTableManager.createTableManager(tblMatrizen, rlBewertungsmatrizen,
                true);

        // Definitionsmatrix
        roBewertungsmatrix = new YROBewertungsmatrix(session);
        // panMatrix contains the combos named frage_id and produkteigenschaft_id, which
        // initComponents sets up.
        YJPanelManager.createPanelManager(panMatrix, roBewertungsmatrix);

        // Matrixeignungen
        mlEignungen = new YMLEignungen(session);
        // The suitability table shows three columns: code text, suitability and value text.
        mlEignungen.setDispFields(new String[]{
            "code_text", "eignung", "wert_text"});
        YJTableManager.createTableManager(tblEignungen, mlEignungen);

    }

    /**
     * Lays out the panel. The left split holds a search toolbar above the matrix table. The right
     * side is a grid: the toolbar is in row 0, the definition in row 1 and the suitabilities in
     * row 2.
     */
    @SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed" desc="Erzeugter Quelltext">//GEN-BEGIN:initComponents
    private void initComponents() {

        spltBewertungsmatrizen = new JSplitPane();
        panMatrixsuche = new JPanel();
        tbMatrixsuche = new JToolBar();
        jLabel1 = new JLabel();
        cmbProduktart = new JComboBox();
        btnMatrizenFetch = new JButton();
        // The filler can stretch to 32767 pixels wide, which pushes btnMatrixFetch to the right
        // end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        btnMatrixFetch = new JButton();
        scrlMatrizen = new JScrollPane();
        tblMatrizen = new JTable();
        panMatrix = new JPanel();
        tbMatrix = new JToolBar();
        jLabel2 = new JLabel();
        cmbFrageblock = new JComboBox();
        btnReset = new JButton();
        btnRevert = new JButton();
        btnClear = new JButton();
        btnPost = new JButton();
        panMatrixdefinition = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        cmbFrage = new JComboBox();
        cmbProdukteigenschaft = new JComboBox();
        panEignungen = new JPanel();
        tbEignungen = new JToolBar();
        btnEignungenFetch = new JButton();
        scrlEignungen = new JScrollPane();
        tblEignungen = new JTable();

        setLayout(new BorderLayout());

        panMatrixsuche.setLayout(new BorderLayout());

        tbMatrixsuche.setFloatable(false);
        tbMatrixsuche.setRollover(true);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Produktart: ");
        tbMatrixsuche.add(jLabel1);
        tbMatrixsuche.add(cmbProduktart);

        // Each icon must be on the classpath at this path, because the button is built from the
        // resource URL found here.
        btnMatrizenFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnMatrizenFetch.setFocusable(false);
        btnMatrizenFetch.setHorizontalTextPosition(SwingConstants.CENTER);
        btnMatrizenFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnMatrizenFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMatrizenFetchActionPerformed(evt);
            }
        });
        tbMatrixsuche.add(btnMatrizenFetch);
        tbMatrixsuche.add(filler1);

        btnMatrixFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/uebergeben.png"))); // NOI18N
        btnMatrixFetch.setFocusable(false);
        btnMatrixFetch.setHorizontalTextPosition(SwingConstants.CENTER);
        btnMatrixFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnMatrixFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMatrixFetchActionPerformed(evt);
            }
        });
        tbMatrixsuche.add(btnMatrixFetch);

        panMatrixsuche.add(tbMatrixsuche, BorderLayout.PAGE_START);

        scrlMatrizen.setBorder(BorderFactory.createTitledBorder("Matrizen für ..."));
        scrlMatrizen.setViewportView(tblMatrizen);

        panMatrixsuche.add(scrlMatrizen, BorderLayout.CENTER);

        spltBewertungsmatrizen.setLeftComponent(panMatrixsuche);

        panMatrix.setLayout(new GridBagLayout());

        tbMatrix.setFloatable(false);
        tbMatrix.setRollover(true);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Frageblock: ");
        tbMatrix.add(jLabel2);
        tbMatrix.add(cmbFrageblock);

        btnReset.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neu.png"))); // NOI18N
        btnReset.setFocusable(false);
        btnReset.setHorizontalTextPosition(SwingConstants.CENTER);
        btnReset.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnResetActionPerformed(evt);
            }
        });
        tbMatrix.add(btnReset);

        btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
        btnRevert.setFocusable(false);
        btnRevert.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRevertActionPerformed(evt);
            }
        });
        tbMatrix.add(btnRevert);

        btnClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/loeschen.png"))); // NOI18N
        btnClear.setFocusable(false);
        btnClear.setHorizontalTextPosition(SwingConstants.CENTER);
        btnClear.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        tbMatrix.add(btnClear);

        btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
        btnPost.setFocusable(false);
        btnPost.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPost.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPostActionPerformed(evt);
            }
        });
        tbMatrix.add(btnPost);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panMatrix.add(tbMatrix, gridBagConstraints);

        panMatrixdefinition.setBorder(BorderFactory.createTitledBorder("Die Matrix verknüpft"));
        panMatrixdefinition.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("Antworten auf die Frage");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panMatrixdefinition.add(jLabel3, gridBagConstraints);

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel4.setText("mit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panMatrixdefinition.add(jLabel4, gridBagConstraints);

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel5.setText("Werten der Eigenschaft");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panMatrixdefinition.add(jLabel5, gridBagConstraints);

        // Both definition combos start disabled. Only a reset enables them, and loading a matrix
        // disables them again.
        cmbFrage.setEnabled(false);
        // The component name matches the matrix column name frage_id.
        cmbFrage.setName("frage_id"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        panMatrixdefinition.add(cmbFrage, gridBagConstraints);

        cmbProdukteigenschaft.setEnabled(false);
        cmbProdukteigenschaft.setName("produkteigenschaft_id"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        panMatrixdefinition.add(cmbProdukteigenschaft, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panMatrix.add(panMatrixdefinition, gridBagConstraints);

        panEignungen.setLayout(new BorderLayout());

        tbEignungen.setFloatable(false);
        tbEignungen.setRollover(true);

        btnEignungenFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnEignungenFetch.setFocusable(false);
        btnEignungenFetch.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEignungenFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEignungenFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEignungenFetchActionPerformed(evt);
            }
        });
        tbEignungen.add(btnEignungenFetch);

        panEignungen.add(tbEignungen, BorderLayout.PAGE_START);

        // The suitability table stays disabled until suitabilities have been fetched for a matrix.
        tblEignungen.setEnabled(false);
        scrlEignungen.setViewportView(tblEignungen);

        panEignungen.add(scrlEignungen, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Only this row has a weight, so the suitability table takes all extra space while the
        // toolbar and the definition keep their preferred height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panMatrix.add(panEignungen, gridBagConstraints);

        spltBewertungsmatrizen.setRightComponent(panMatrix);

        add(spltBewertungsmatrizen, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads the matrix list for the selected product type by its produktart_id. If nothing is
     * selected, a YUserException is thrown and the catch below displays it, like any other
     * YException.
     */
    private void btnMatrizenFetchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMatrizenFetchActionPerformed
        try {
            // Matrixliste laden
            YRowValues rvProduktart = (YRowValues) cmbProduktart.getSelectedItem();
            if (rvProduktart == null) {
                throw new YUserException("Bitte erst eine Produktart auswählen.");
            }
            rlBewertungsmatrizen.fetch(rvProduktart.getAsInt("produktart_id"));
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnMatrizenFetchActionPerformed

    /**
     * The order of steps matters. First the unsaved-change guard runs, then the active list row is
     * read, then the matrix is fetched, and finally its suitabilities are fetched using the id
     * read back from the loaded matrix.
     */
    private void btnMatrixFetchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMatrixFetchActionPerformed
        try {
            // Unsaved changes to the matrix or to its suitabilities block loading here, because the
            // fetch replaces both.
            if (roBewertungsmatrix.hasChanged() || mlEignungen.hasChanged()) {
                throw new YUserException("Änderungen an der aktuellen Matrix"
                        + " bitte erst speichern oder verwerfen.");
            }
            // Bewertungsmatrix laden
            YRowValues rvBewertungsmatrix = rlBewertungsmatrizen.getActiveRowValues();
            if (rvBewertungsmatrix == null) {
                throw new YUserException("Bitte erst Bewertungsmatrizen suchen"
                        + " und eine auswählen.");
            }
            roBewertungsmatrix.fetch(
                    rvBewertungsmatrix.getAsInt("bewertungsmatrix_id"));
            // Eignungen laden
            mlEignungen.fetch(
                    roBewertungsmatrix.getAsInt("bewertungsmatrix_id"));
            // The table is enabled only once the suitabilities belong to a stored matrix.
            tblEignungen.setEnabled(true);
            // A loaded matrix keeps its question and property; only reset enables them.
            cmbFrage.setEnabled(false);
            cmbProdukteigenschaft.setEnabled(false);
            // Frageblock der Matrix auswählen
            int frageblockId = roBewertungsmatrix.getFrageblockId();
            YRowValues rvFrageblock = session.getDatabaseList("fragebloecke").findRow(
                    String.valueOf(frageblockId), "frageblock_id");
            if (rvFrageblock != null) {
                cmbFrageblock.setSelectedItem(rvFrageblock);
            }
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnMatrixFetchActionPerformed

    /**
     * Starts a new matrix for the selected product type and question block. It refuses to run
     * while unsaved changes exist, and it needs both combos to have a selection.
     */
    private void btnResetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnResetActionPerformed
        try {
            if (roBewertungsmatrix.hasChanged() || mlEignungen.hasChanged()) {
                throw new YUserException("Ungesicherte Änderungen bitte vorher"
                        + " speichern oder verwerfen.");
            }
            // Produktart und Frageblock abfragen
            YRowValues rvProduktart = (YRowValues) cmbProduktart.getSelectedItem();
            YRowValues rvFrageblock = (YRowValues) cmbFrageblock.getSelectedItem();
            if ((rvProduktart == null) || (rvFrageblock == null)) {
                throw new YUserException("Bitte erst eine Produktart und einen"
                        + " Frageblock auswählen.");
            }
            // Matrix zurücksetzen
            roBewertungsmatrix.reset(rvProduktart.getAsInt("produktart_id"),
                    rvFrageblock.getAsInt("frageblock_id"));
            // Listen zurücksetzen
            cmbProdukteigenschaft.setSelectedIndex(-1);
            // Clearing the selection to -1 and then enabling the combo leaves the question and the
            // property empty, so the user must choose them for the new matrix.
            cmbProdukteigenschaft.setEnabled(true);
            cmbFrage.setSelectedIndex(-1);
            cmbFrage.setEnabled(true);
            // A new matrix has no stored suitabilities yet, so the table is disabled and the list
            // is reset together with the matrix.
            tblEignungen.setEnabled(false);
            mlEignungen.reset();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnResetActionPerformed

    /**
     * Reverts the matrix first and then the suitabilities. If the matrix revert throws, the
     * suitabilities are not reverted.
     */
    private void btnRevertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRevertActionPerformed
        try {
            roBewertungsmatrix.revert();
            mlEignungen.revert();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnRevertActionPerformed

    /**
     * Clears both objects in the same order. If the first clear throws, the second does not run.
     */
    private void btnClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnClearActionPerformed
        try {
            roBewertungsmatrix.clear();
            mlEignungen.clear();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnClearActionPerformed

    /**
     * Posts the matrix before its suitabilities. If the matrix post throws, the suitabilities stay
     * unposted.
     */
    private void btnPostActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPostActionPerformed
        try {
            roBewertungsmatrix.post();
            mlEignungen.post();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnPostActionPerformed

    /**
     * Reloads the suitabilities of the current matrix. getAsInt returns the default 0 when no id
     * is present, and 0 is treated as "no matrix". For example, right after a reset and before
     * posting, the id reads 0 and the user gets the message instead of a fetch.
     */
    private void btnEignungenFetchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEignungenFetchActionPerformed
        try {
            int bewertungsMatrixId = roBewertungsmatrix.getAsInt(
                    "bewertungsmatrix_id",0);
            if (bewertungsMatrixId == 0) {
                throw new YUserException("Erst eine Bewertungsmatrix holen oder"
                        + " eine neu angelegte speichern.");
            }
            mlEignungen.fetch(bewertungsMatrixId);
            // Enabling the table here matches the state reached after btnMatrixFetch.
            tblEignungen.setEnabled(true);
        } catch (YException e) {
            session.showYException(this, e);
        }
    }//GEN-LAST:event_btnEignungenFetchActionPerformed

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JButton btnClear;
    /**
     * These widget fields are assigned only in initComponents, and the handlers above read them.
     */
    private JButton btnEignungenFetch;
    private JButton btnMatrixFetch;
    private JButton btnMatrizenFetch;
    private JButton btnPost;
    private JButton btnReset;
    private JButton btnRevert;
    /**
     * Only a reset enables this combo and the property combo. A matrix fetch disables them again.
     */
    private JComboBox cmbFrage;
    private JComboBox cmbFrageblock;
    private JComboBox cmbProduktart;
    private JComboBox cmbProdukteigenschaft;
    private Box.Filler filler1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel panEignungen;
    private JPanel panMatrix;
    private JPanel panMatrixdefinition;
    private JPanel panMatrixsuche;
    private JScrollPane scrlEignungen;
    private JScrollPane scrlMatrizen;
    private JSplitPane spltBewertungsmatrizen;
    private JToolBar tbEignungen;
    private JToolBar tbMatrix;
    private JToolBar tbMatrixsuche;
    /**
     * The enabled state tracks whether suitabilities are loaded: it is set to true after either
     * fetch and to false after a reset.
     */
    private JTable tblEignungen;
    private JTable tblMatrizen;
    // Ende Variablendeklaration//GEN-END:variables

}
