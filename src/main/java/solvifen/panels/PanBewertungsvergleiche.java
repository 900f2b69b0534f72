/*
 * Edits the comparisons used in evaluation, each pairing a question's answer with a product
 * property under an operator and a fallback score. The left side lists the comparisons of the
 * product type picked in the toolbar combo; the hand-over button loads the selected row into a
 * YROVergleich record on the right. That record is bound to the form by a panel manager and is
 * changed through new, revert, delete and save buttons. The product type and question block combos
 * come from session row lists; a new comparison is seeded from them. Every handler catches
 * YException and shows it through the session.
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
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YDLBewertungsvergleiche;
import solvifen.dbobjects.YROVergleich;

public class PanBewertungsvergleiche extends javax.swing.JPanel
{
  /**
   * Provides the lookup lists for the combos and shows errors with this panel as parent.
   */
  final private YVMKPSession session;

  /**
   * Left-hand list; it is filled only by the fetch handler, which is given a product type id.
   */
  final private YDLBewertungsvergleiche dlVergleiche;
  /**
   * The one comparison record being edited on the right; the reset, revert, clear, post and fetch
   * handlers all act on this same object.
   */
  final private YROVergleich roVergleich;

  /**
   * Runs initComponents first so that the combos, table and panel exist before models and managers
   * are attached to them.
   */
  public PanBewertungsvergleiche(YVMKPSession session) throws YProgramException
  {
    initComponents();

    this.session = session;

    // Offers the session's "produktarten" rows; the handlers cast the selected item to YRowValues
    // and read "produktart_id" from it.
    cmbProduktart.setModel(new YComboBoxModel(session.getRowObjectList("produktarten")));

    dlVergleiche = new YDLBewertungsvergleiche(session);
    // The table shows the question and the property of each comparison.
    dlVergleiche.setDispFields(new String[] { "frage", "eigenschaft" });

    YJTableManager.createTableManager(tblVergleiche, dlVergleiche, true);

    // Block choices from the session's "fragebloecke" list; the reset handler reads
    // "frageblock_id" from the selection, and the fetch handler sets this combo's selection.
    cmbFrageblock.setModel(new YComboBoxModel(session.getRowObjectList("fragebloecke")));

    roVergleich = new YROVergleich(session);

    // Binds the form to roVergleich; the form's combos and the text field carry column-like names
    // (frage_id, produkteigenschaft_id, operator, negativbewertung).
    YJPanelManager.createPanelManager(panVergleich, roVergleich);

  }

  /**
   * Builds the left pane (product type toolbar, list table) and the right pane (block toolbar with
   * the four edit buttons, plus the titled grid form), then puts both in one split pane.
   */
  private void initComponents()
  {
    GridBagConstraints gridBagConstraints;

    spltBewertungsvergleiche = new JSplitPane();
    panVergleiche = new JPanel();
    tbVergleiche = new JToolBar();
    jLabel1 = new JLabel();
    cmbProduktart = new JComboBox<>();
    btnVergleicheFetch = new JButton();
    btnVergleichFetch = new JButton();
    scrlVergleiche = new JScrollPane();
    tblVergleiche = new JTable();
    panVergleich = new JPanel();
    tbVergleich = new JToolBar();
    jLabel2 = new JLabel();
    cmbFrageblock = new JComboBox<>();
    btnVergleichReset = new JButton();
    btnVergleichRevert = new JButton();
    btnVergleichClear = new JButton();
    btnVergleichPost = new JButton();
    panVergleichsdefinition = new JPanel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    cmbFrageId = new JComboBox<>();
    cmbProdukteigenschaftId = new JComboBox<>();
    jLabel6 = new JLabel();
    cmbOperator = new JComboBox<>();
    jLabel7 = new JLabel();
    fldNegativbewertung = new JTextField();
    // An invisible filler with no width and a maximum height of 32767; placed in the last grid
    // row, it lets that row take up free vertical space.
    filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));

    setLayout(new BorderLayout());

    panVergleiche.setLayout(new BorderLayout());

    tbVergleiche.setFloatable(false);
    tbVergleiche.setRollover(true);

    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    jLabel1.setText("Produktart: ");
    tbVergleiche.add(jLabel1);
    tbVergleiche.add(cmbProduktart);

    // Refreshes the comparison list for the chosen product type.
    btnVergleicheFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png")));
    btnVergleicheFetch.setFocusable(false);
    btnVergleicheFetch.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleicheFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleicheFetch.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleicheFetchActionPerformed(evt);
      }
    });
    tbVergleiche.add(btnVergleicheFetch);

    // Hands the selected table row over to the edit form on the right.
    btnVergleichFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/uebergeben.png")));
    btnVergleichFetch.setFocusable(false);
    btnVergleichFetch.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleichFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleichFetch.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleichFetchActionPerformed(evt);
      }
    });
    tbVergleiche.add(btnVergleichFetch);

    panVergleiche.add(tbVergleiche, BorderLayout.PAGE_START);

    scrlVergleiche.setViewportView(tblVergleiche);

    panVergleiche.add(scrlVergleiche, BorderLayout.CENTER);

    spltBewertungsvergleiche.setLeftComponent(panVergleiche);

    panVergleich.setLayout(new BorderLayout());

    tbVergleich.setFloatable(false);
    tbVergleich.setRollover(true);

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    jLabel2.setText("Frageblock: ");
    tbVergleich.add(jLabel2);

    tbVergleich.add(cmbFrageblock);

    btnVergleichReset.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neu.png")));
    btnVergleichReset.setToolTipText("Neuen Vergleich anlegen");
    btnVergleichReset.setFocusable(false);
    btnVergleichReset.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleichReset.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleichReset.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleichResetActionPerformed(evt);
      }
    });
    tbVergleich.add(btnVergleichReset);

    btnVergleichRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png")));
    btnVergleichRevert.setToolTipText("Änderungen verwerfen");
    btnVergleichRevert.setFocusable(false);
    btnVergleichRevert.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleichRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleichRevert.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleichRevertActionPerformed(evt);
      }
    });
    tbVergleich.add(btnVergleichRevert);

    btnVergleichClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/loeschen.png")));
    btnVergleichClear.setToolTipText("Vergleich löschen");
    btnVergleichClear.setFocusable(false);
    btnVergleichClear.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleichClear.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleichClear.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleichClearActionPerformed(evt);
      }
    });
    tbVergleich.add(btnVergleichClear);

    btnVergleichPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png")));
    btnVergleichPost.setToolTipText("Vergleich speichern");
    btnVergleichPost.setFocusable(false);
    btnVergleichPost.setHorizontalTextPosition(SwingConstants.CENTER);
    btnVergleichPost.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnVergleichPost.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnVergleichPostActionPerformed(evt);
      }
    });
    tbVergleich.add(btnVergleichPost);

    panVergleich.add(tbVergleich, BorderLayout.PAGE_START);

    panVergleichsdefinition.setBorder(BorderFactory.createTitledBorder("Verglichen wird ..."));
    panVergleichsdefinition.setLayout(new GridBagLayout());

    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    // The labels in row 0 and the combos in row 1 read as one sentence: the answer to the question
    // (cols 0 to 1), "with" (col 2), the product property (col 3).
    jLabel3.setText("... die Antwort auf die Frage");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panVergleichsdefinition.add(jLabel3, gridBagConstraints);

    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    jLabel4.setText("mit");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(0, 4, 0, 4);
    panVergleichsdefinition.add(jLabel4, gridBagConstraints);

    jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    jLabel5.setText("der Produkteigenschaft");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panVergleichsdefinition.add(jLabel5, gridBagConstraints);

    cmbFrageId.setName("frage_id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Together with the property combo, also at weightx 0.5, this makes the two selectors split
    // extra width evenly.
    gridBagConstraints.weightx = 0.5;
    panVergleichsdefinition.add(cmbFrageId, gridBagConstraints);

    cmbProdukteigenschaftId.setName("produkteigenschaft_id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.5;
    panVergleichsdefinition.add(cmbProdukteigenschaftId, gridBagConstraints);

    jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    jLabel6.setText("Operator: ");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    panVergleichsdefinition.add(jLabel6, gridBagConstraints);

    cmbOperator.setName("operator");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panVergleichsdefinition.add(cmbOperator, gridBagConstraints);

    jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
    // The label says this score applies when the comparison fails or the difference exceeds 100%.
    jLabel7.setText("Bewertung bei Scheitern bzw. Differenz > 100%:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panVergleichsdefinition.add(jLabel7, gridBagConstraints);

    fldNegativbewertung.setName("negativbewertung");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panVergleichsdefinition.add(fldNegativbewertung, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // The only cell with weighty, so all extra height goes to row 4 and the rows above stay packed
    // at the top of the form.
    gridBagConstraints.weighty = 1.0;
    panVergleichsdefinition.add(filler1, gridBagConstraints);

    panVergleich.add(panVergleichsdefinition, BorderLayout.CENTER);

    spltBewertungsvergleiche.setRightComponent(panVergleich);

    add(spltBewertungsvergleiche, BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Without a selected product type it raises a user message and never calls fetch; otherwise it
   * loads the list filtered by that type's produktart_id.
   */
  private void btnVergleicheFetchActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleicheFetchActionPerformed
  {
    try
    {
            
      YRowValues rowValues = (YRowValues)cmbProduktart.getSelectedItem();
      if(rowValues == null)
        throw new YUserException("Bitte erst eine Produktart auswählen.");

      dlVergleiche.fetch(rowValues.getAsInt("produktart_id"));
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnVergleicheFetchActionPerformed

  /**
   * Both selections are read before the try block; that only reads the combos. Both must be
   * present, otherwise a user message is shown and the record is left unchanged.
   */
  private void btnVergleichResetActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleichResetActionPerformed
  {
    YRowValues rvProduktart = (YRowValues)cmbProduktart.getSelectedItem();
    YRowValues rvFrageblock = (YRowValues)cmbFrageblock.getSelectedItem();
    try
    {
      if(rvProduktart == null || rvFrageblock == null)
        throw new YUserException("Bitte erst eine Produktart und einen Frageblock auswählen.");

      int produktartId = rvProduktart.getAsInt("produktart_id");
      int frageblockId = rvFrageblock.getAsInt("frageblock_id");

      // Note the argument order: the block id comes first, then the product type id.
      roVergleich.reset(frageblockId, produktartId);
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnVergleichResetActionPerformed

  /**
   * Undoes unsaved edits on the current record; errors are only displayed.
   */
  private void btnVergleichRevertActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleichRevertActionPerformed
  {
    try
    {
      roVergleich.revert();
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnVergleichRevertActionPerformed

  /**
   * Removes the current comparison, matching the tooltip "Vergleich löschen"; errors are only
   * displayed.
   */
  private void btnVergleichClearActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleichClearActionPerformed
  {
    try
    {
      roVergleich.clear();
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnVergleichClearActionPerformed

  /**
   * Saves the edited comparison; a YException such as a failed write is shown and the form keeps
   * its state.
   */
  private void btnVergleichPostActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleichPostActionPerformed
  {
    try
    {
      roVergleich.post();
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnVergleichPostActionPerformed

  /**
   * Needs an active row in the left table; otherwise a user message is shown and nothing is
   * loaded.
   */
  private void btnVergleichFetchActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVergleichFetchActionPerformed
  {

    try
    {
      YRowValues rvVergleich = dlVergleiche.getActiveRowValues();
      if(rvVergleich == null)
        throw new YUserException("Bitte erst Vergleiche suchen und einen auswählen.");

      // Loads the record by the row's vergleich_id; the block id read next comes from this freshly
      // loaded record, not from the table row.
      roVergleich.fetch(rvVergleich.getAsInt("vergleich_id"));

      int frageblockId = roVergleich.getAsInt("frageblock_id");
      // The id is turned into a string for the lookup; for example, frageblock_id 7 searches the
      // "frageblock_id" column for "7".
      YRowValues rvFrageblock = session.getDatabaseList("fragebloecke").findRow(String.valueOf(frageblockId), "frageblock_id");
      // If no block matches, the combo keeps its previous selection, and a later reset would use
      // that block.
      if(rvFrageblock != null)
        cmbFrageblock.setSelectedItem(rvFrageblock);

    }
    catch(YException e)
    {
      session.showYException(this, e);
    }


  }//GEN-LAST:event_btnVergleichFetchActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnVergleichClear;
  private JButton btnVergleichFetch;
  private JButton btnVergleichPost;
  private JButton btnVergleichReset;
  private JButton btnVergleichRevert;
  private JButton btnVergleicheFetch;
  private JComboBox cmbFrageId;
  private JComboBox cmbFrageblock;
  private JComboBox cmbOperator;
  private JComboBox cmbProduktart;
  private JComboBox cmbProdukteigenschaftId;
  private Box.Filler filler1;
  private JTextField fldNegativbewertung;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel panVergleich;
  private JPanel panVergleiche;
  private JPanel panVergleichsdefinition;
  private JScrollPane scrlVergleiche;
  private JSplitPane spltBewertungsvergleiche;
  private JToolBar tbVergleich;
  private JToolBar tbVergleiche;
  private JTable tblVergleiche;
  // End of variables declaration//GEN-END:variables
}
