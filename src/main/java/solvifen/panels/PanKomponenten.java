/*
 * Shows the row list stored in the session under "komponenten" as a table beside a detail form,
 * with a toolbar whose buttons each call one operation on that list. The constructor builds the
 * widgets first, then gives the table and the form panel to the table and panel managers together
 * with the same row list. Every button handler catches YException and passes it to
 * session.showYException instead of letting it escape the event thread. The translation button
 * checks the active row, creates its dialog on first use and reuses it after that.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLKomponenten;
import solvifen.dialogs.DlgTexteUebersetzen;

public class PanKomponenten extends javax.swing.JPanel {

  private YVMKPSession session;
  private Frame parentFrame;

  /**
   * Shared by the table manager, the panel manager and every toolbar handler; revert, clear, move,
   * translate and post all act on this list or its active row.
   */
  private YRLKomponenten rlKomponenten; // RowList
  /**
   * Stays null until the first translation click, then is kept for later clicks with the
   * parentFrame and session that were current when it was created.
   */
  private DlgTexteUebersetzen dlgKomponentenUebersetzen;

  public PanKomponenten(Frame parentFrame, YVMKPSession session) throws YProgramException {
    // Must run before the manager calls below, because tblKomponenten and panKomponente are only
    // created inside initComponents and would still be null otherwise.
    initComponents();
    this.session = session;
    this.parentFrame = parentFrame;

    // The cast assumes the session holds a YRLKomponenten under this key; any other type fails
    // here with a ClassCastException, which is not a YProgramException.
    rlKomponenten = (YRLKomponenten) session.getRowObjectList("komponenten");
    YJTableManager.createTableManager(tblKomponenten, rlKomponenten);
    // The table and the form are bound to the same list, so both of them show the same rows.
    YJPanelManager.createPanelManager(panKomponente, rlKomponenten);
  }

  /**
   * Reports unsaved edits of the whole list, not only of the active row.
   */
  public boolean hasChanged() throws YException {
    return rlKomponenten.hasChanged();
  }

  private void initComponents() {
    tbControl = new JToolBar();
    btnRevert = new JButton();
    btnAppend = new JButton();
    btnClear = new JButton();
    btnUp = new JButton();
    btnDown = new JButton();
    btnTranslations = new JButton();
    btnPost = new JButton();
    panKomponenten = new JPanel();
    scrlKomponenten = new JScrollPane();
    tblKomponenten = new JTable();
    panKomponente = new JPanel();
    jLabel3 = new JLabel();
    cmbProduktart2 = new JComboBox<>();
    jLabel4 = new JLabel();
    cmbProduktart = new JComboBox<>();
    jLabel1 = new JLabel();
    fldCode = new JTextField();
    jLabel2 = new JLabel();
    fldText = new JTextField();

    // The minimum and preferred size are zero and the maximum height is 32767; in the last grid
    // row with weighty 1.0 it takes up the spare height, which pushes the form rows to the top.
    filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));

    setLayout(new BorderLayout());

    tbControl.setFloatable(false);
    tbControl.setRollover(true);

    btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnRevert.setFocusable(false);
    btnRevert.setHorizontalTextPosition(SwingConstants.CENTER);
    btnRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnRevertActionPerformed(evt);
      }
    });
    tbControl.add(btnRevert);

    btnAppend.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
    btnAppend.setFocusable(false);
    btnAppend.setHorizontalTextPosition(SwingConstants.CENTER);
    btnAppend.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnAppend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnAppendActionPerformed(evt);
      }
    });
    tbControl.add(btnAppend);

    btnClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
    btnClear.setFocusable(false);
    btnClear.setHorizontalTextPosition(SwingConstants.CENTER);
    btnClear.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnClearActionPerformed(evt);
      }
    });
    tbControl.add(btnClear);

    btnUp.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/auf.png"))); // NOI18N
    btnUp.setFocusable(false);
    btnUp.setHorizontalTextPosition(SwingConstants.CENTER);
    btnUp.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnUpActionPerformed(evt);
      }
    });
    tbControl.add(btnUp);

    btnDown.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
    btnDown.setFocusable(false);
    btnDown.setHorizontalTextPosition(SwingConstants.CENTER);
    btnDown.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnDownActionPerformed(evt);
      }
    });
    tbControl.add(btnDown);

    btnTranslations.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
    // In this panel, only this button has a tooltip; the other buttons show only their icons.
    btnTranslations.setToolTipText("Übersetzen ...");
    btnTranslations.setFocusable(false);
    btnTranslations.setHorizontalTextPosition(SwingConstants.CENTER);
    btnTranslations.setMargin(new Insets(2, 4, 2, 4));
    btnTranslations.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnTranslations.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTranslationsActionPerformed(evt);
      }
    });
    tbControl.add(btnTranslations);

    btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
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

    // A GridLayout with no arguments makes one row with one column per component, so the table
    // scroll pane and the form split the width equally.
    panKomponenten.setLayout(new GridLayout());

    scrlKomponenten.setViewportView(tblKomponenten);

    panKomponenten.add(scrlKomponenten);

    panKomponente.setLayout(new GridBagLayout());

    jLabel3.setText("Für");
    // The first label and combo box keep the default RELATIVE gridx and gridy, so they share row
    // 0; every later row sets gridx and gridy explicitly.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panKomponente.add(jLabel3, gridBagConstraints);

    // Each editor gets a component name that looks like a row field key, for example
    // produktart_id, which PanProduktarten reads as a field name; keep these names in step with
    // the row list.
    cmbProduktart2.setName("produktart2_id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Only this cell has weightx 1.0, so column 1 gets all the extra width, and the fields below
    // fill it horizontally.
    gridBagConstraints.weightx = 1.0;
    panKomponente.add(cmbProduktart2, gridBagConstraints);

    jLabel4.setText("Produktart:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panKomponente.add(jLabel4, gridBagConstraints);

    cmbProduktart.setName("produktart_id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panKomponente.add(cmbProduktart, gridBagConstraints);

    jLabel1.setText("Kode:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panKomponente.add(jLabel1, gridBagConstraints);

    fldCode.setName("code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panKomponente.add(fldCode, gridBagConstraints);

    jLabel2.setText("Text:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panKomponente.add(jLabel2, gridBagConstraints);

    // The bracketed index is part of the name string and is kept exactly as written.
    fldText.setName("texte[1]");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panKomponente.add(fldText, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.weighty = 1.0;
    panKomponente.add(filler1, gridBagConstraints);

    panKomponenten.add(panKomponente);

    add(panKomponenten, BorderLayout.CENTER);
  }

  /**
   * Any failure, for example from the row list, is shown to the user and the panel stays as it is.
   */
  private void btnRevertActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.revert();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private void btnAppendActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.appendRow();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  /**
   * Clears the values of the active row; no hint about saving is shown here.
   */
  private void btnClearActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.clearActiveDispValues();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  /**
   * Up and down move the active row inside the list; errors such as having no active row come back
   * as YException and are shown.
   */
  private void btnUpActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.moveUpActiveRow();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private void btnDownActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.moveDownActiveRow();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  /**
   * The checks run in order: a row must be selected, it must have no unsaved edits, and its
   * komponente_id must not be null. Each failed check throws YUserException, which the catch below
   * shows. Because the edit check comes first, a new row with pending edits gets the
   * save-or-revert message before the not-saved message.
   */
  private void btnTranslationsActionPerformed(ActionEvent evt) {
    try {
      YRowValues rowValues = rlKomponenten.getActiveRowValues();
      if (rowValues == null) {
        throw new YUserException("Bitte erst eine Komponente auswählen.");
      }
      if (rowValues.hasChanged()) {
        throw new YUserException("Die Änderungen bitte erst speichern oder verwerfen.");
      }
      YFieldValue fvKomponenteId = rowValues.getFieldValue("komponente_id");
      if (fvKomponenteId.isNull()) {
        throw new YUserException("Die Komponenten bitte erst speichern.");
      }
      // Creates the dialog only once, bound to the table "komponenten" and the key column
      // "komponente_id".
      if (dlgKomponentenUebersetzen == null) {
        dlgKomponentenUebersetzen = new
                DlgTexteUebersetzen(parentFrame, session, "komponenten", "komponente_id");
      }

      // The id is read as an int only after the null check above, so the dialog always receives
      // the key of a stored row.
      dlgKomponentenUebersetzen.execute(fvKomponenteId.getValueAsInt());
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  /**
   * Saves the pending changes of the list; failures are shown and the edits stay in place.
   */
  private void btnPostActionPerformed(ActionEvent evt) {
    try {
      rlKomponenten.post();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private JButton btnAppend;
  private JButton btnClear;
  private JButton btnDown;
  private JButton btnPost;
  private JButton btnRevert;
  private JButton btnTranslations;
  private JButton btnUp;
  private JComboBox cmbProduktart;
  private JComboBox cmbProduktart2;
  private Box.Filler filler1;
  private JTextField fldCode;
  private JTextField fldText;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JPanel panKomponente;
  private JPanel panKomponenten;
  private JScrollPane scrlKomponenten;
  private JToolBar tbControl;
  private JTable tblKomponenten;
}
