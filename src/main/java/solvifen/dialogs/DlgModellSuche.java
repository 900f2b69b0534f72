/*
 * A modal dialog that lets the user search for a model and pick one. The constructor loads the
 * product type and manufacturer lists from the session into the two combo boxes, and binds the
 * model row list to the table. execute presets or frees the combos, clears the previous pick and
 * blocks in setVisible until a button or the window close hides the dialog. The search button
 * turns the combo selections into select parameters and fetches the matching models. O.K. copies
 * the active row's id and text into fields that the getters read.
 */
package solvifen.dialogs;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowValues;
import jLibY.swing.Utils;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLModelle;

/**
 * Modell suchen
 *
 * Modal search dialog for a model. The product type and manufacturer can be preset by the
 * caller. The chosen model's id and display text stay readable after the dialog closes.
 */
public class DlgModellSuche extends JDialog {

    /**
     * Kept so that the action handlers can report errors through the session.
     */
    private YVMKPSession session;
    private YDatabaseList dlProduktarten;
    private YDatabaseList dlHersteller;
    /**
     * Row list that backs the table, and the source of the active row read on O.K.
     */
    private YRLModelle rlModelle;
    /**
     * Zero means nothing was picked; execute relies on this when it computes its return value.
     */
    private int selectedId;
    /**
     * Set only on O.K. and never cleared, so it can still hold the text of an earlier pick.
     */
    private String selectedAsString;
    
    /**
     * Throws YProgramException when the session lists or the model row list cannot be set up.
     */
    public DlgModellSuche(Frame parent, YVMKPSession session) throws YProgramException {
        
        // A modal dialog makes setVisible(true) in execute block until the dialog is hidden.
        super(parent, true);
        // This has to run first, because it creates the combo boxes and the table that the
        // following lines configure.
        initComponents();
        this.session = session;
        dlProduktarten = session.getDatabaseList("produktarten");
        cmbProduktart.setModel(new YComboBoxModel(dlProduktarten, false));
        dlHersteller = session.getDatabaseList("hersteller");
        cmbHersteller.setModel(new YComboBoxModel(dlHersteller, false));
        rlModelle = new YRLModelle(session);
        // Only these columns appear in the table.
        rlModelle.setDispFields(new String[]{"modellbezeichnung", "produktart", "hersteller"});
        // Links the JTable to rlModelle, so a fetch fills the table and a table selection sets the
        // active row.
        YJTableManager.createTableManager(tblModelle, rlModelle, true);
        // Centers the window after initComponents has already packed it to its size.
        Utils.centerWindow(this);
        
    }
    
    
    // return true, wenn was gewählt wurde, dann sind getSelectedId bzw. getSelectedAsString
    // zum Weiterverwenden
    public boolean execute(int produktart_id, int hersteller_id) throws YException {
        
        // A zero id means no preset, so the user may pick any product type, also after an
        // earlier call locked the combo. A nonzero id preselects that row and locks the combo, so
        // every fetch is limited to it.
        if (produktart_id == 0) {
            cmbProduktart.setEditable(true);
            cmbProduktart.setEnabled(true);
        } else {
            // Looks up the list row whose produktart_id matches, so that the combo can select that
            // same row object.
            YRowValues rv = dlProduktarten.findRow(String.valueOf(produktart_id), "produktart_id");
            cmbProduktart.setSelectedItem(rv);
            cmbProduktart.setEnabled(false);
        }
        if (hersteller_id == 0) {
            cmbHersteller.setEditable(true);
            cmbHersteller.setEnabled(true);
        } else {
            YRowValues rv = dlHersteller.findRow(String.valueOf(hersteller_id), "hersteller_id");
            cmbHersteller.setSelectedItem(rv);
            cmbHersteller.setEnabled(false);
        }
        // Resets the id so that a pick from an earlier call cannot make this call return true.
        selectedId = 0;
        // Blocks here, because the dialog is modal, until O.K., Abbruch or the window close hides
        // it.
        setVisible(true);
        
        // True only when O.K. stored a model id greater than zero during this showing.
        return selectedId > 0;
        
    }
    
    
    /**
     * Meaningful only after execute returned true.
     */
    public int getSelectedId() {
        
        return selectedId;
        
    }
    
    
    /**
     * Read this only after execute returned true, since execute does not clear it.
     */
    public String getSelectedAsString() {
        
        return selectedAsString;
        
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        panSuche = new JPanel();
        jLabel1 = new JLabel();
        cmbProduktart = new JComboBox<>();
        jLabel2 = new JLabel();
        cmbHersteller = new JComboBox<>();
        jLabel3 = new JLabel();
        fldModellbezeichnung = new JTextField();
        btnFetch = new JButton();
        scrlModelle = new JScrollPane();
        tblModelle = new JTable();
        panButtons = new JPanel();
        btnAbbruch = new JButton();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        btnOk = new JButton();

        // Closing through the window frame disposes the dialog and leaves selectedId at 0, so
        // execute returns false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panSuche.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Produktart:");
        // A single constraints object is replaced before each add, so no setting carries over from
        // one component to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel1, gridBagConstraints);

        // Without gridx and gridy the combo is placed relative to the last component, to the right
        // of the label in row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(cmbProduktart, gridBagConstraints);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Hersteller:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(cmbHersteller, gridBagConstraints);

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("Bezeichnung:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        // Only the name field gets horizontal weight, so it takes the extra width of column 1.
        gridBagConstraints.weightx = 1.0;
        panSuche.add(fldModellbezeichnung, gridBagConstraints);

        // getResource resolves the icon on the classpath.
        btnFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/suchen.png"))); // NOI18N
        btnFetch.setMargin(new Insets(2, 4, 2, 4));
        btnFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFetchActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(btnFetch, gridBagConstraints);

        getContentPane().add(panSuche, BorderLayout.NORTH);

        scrlModelle.setViewportView(tblModelle);

        getContentPane().add(scrlModelle, BorderLayout.CENTER);

        panButtons.setLayout(new GridBagLayout());

        btnAbbruch.setText("Abbruch");
        btnAbbruch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAbbruchActionPerformed(evt);
            }
        });
        panButtons.add(btnAbbruch, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        // The filler takes all the spare width, which pushes Abbruch to the left edge and O.K. to
        // the right.
        gridBagConstraints.weightx = 1.0;
        panButtons.add(filler1, gridBagConstraints);

        btnOk.setText("O.K.");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        panButtons.add(btnOk, new GridBagConstraints());

        getContentPane().add(panButtons, BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes of its components.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    private void btnAbbruchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAbbruchActionPerformed
        
        // Hides without setting selectedId, so execute returns false.
        setVisible(false);
        
    } //GEN-LAST:event_btnAbbruchActionPerformed
                                          
                                          
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        
        try {
            // Null when no fetch has run or no row is selected.
            YRowValues rv = rlModelle.getActiveRowValues();
            if (rv == null) { 
                // The error is shown through the catch below, and the dialog stays open for
                // another try.
                throw new YUserException("Bitte erst Modell suchen und eins auswählen."); 
            }
            // Assigning selectedId before hiding makes execute see a value greater than zero once
            // setVisible returns.
            selectedId = rv.getAsInt("modell_id");
            // The row's toString is passed on as the display text of the chosen model.
            selectedAsString = rv.toString();
            setVisible(false);
        } catch (YException e) {
            session.showYException(this, e);
        }
        
        
    } //GEN-LAST:event_btnOkActionPerformed

    
    private void btnFetchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFetchActionPerformed

        try {
            // Clears the parameters from any earlier search, so a combo that is now empty adds no
            // filter left over from before.
            rlModelle.clearSelectParamValues();
            // The combo models hold YRowValues, so the selected item can be cast directly.
            YRowValues rv = (YRowValues)cmbProduktart.getSelectedItem();
            // With no selection, the search has no product type filter.
            if (rv != null) { 
                rlModelle.setSelectParamValue("produktart_id", rv.getAsString("produktart_id")); 
            }
            rv = (YRowValues)cmbHersteller.getSelectedItem();
            if (rv != null) { 
                rlModelle.setSelectParamValue("hersteller_id", rv.getAsString("hersteller_id")); 
            }
            // Runs the select with the parameters set above and refills the table through the
            // table manager.
            rlModelle.fetch();
        } catch (YException e) {
            session.showYException(this, e);
        }
        
        
    } //GEN-LAST:event_btnFetchActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAbbruch;
    private JButton btnFetch;
    private JButton btnOk;
    private JComboBox cmbHersteller;
    private JComboBox cmbProduktart;
    private Box.Filler filler1;
    private JTextField fldModellbezeichnung;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel panButtons;
    private JPanel panSuche;
    private JScrollPane scrlModelle;
    /**
     * Shows the rows of rlModelle through the manager set up in the constructor.
     */
    private JTable tblModelle;
    // End of variables declaration//GEN-END:variables

}
