/*
 * Edits the row list stored in the session under "produktarten" in a single table, with a toolbar
 * for revert, append, clear, translate and save. Every handler catches YException and shows it
 * through the session. Clearing a row only changes the list in memory, and the row is deleted in
 * the database only after a save. Translating needs a selected, unchanged and already saved row,
 * and its dialog is created once and then reused.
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
import solvifen.dbobjects.YRLProduktarten;
import solvifen.dialogs.DlgTexteUebersetzen;

public class PanProduktarten extends javax.swing.JPanel {
  private YVMKPSession session;
  private Frame parentFrame;

  /**
   * All toolbar handlers read from and write to this single list.
   */
  private YRLProduktarten rlProduktarten; // RowList
  private DlgTexteUebersetzen dlgProduktartenUebersetzen;

  public PanProduktarten(Frame parentFrame, YVMKPSession session) throws YProgramException {
    // Runs first so that tblProduktarten exists before it is given to the table manager.
    initComponents();
    this.session = session;
    this.parentFrame = parentFrame;

    rlProduktarten = (YRLProduktarten) session.getRowObjectList("produktarten");
    // No panel manager is created here, so the table is the only view bound to the list.
    YJTableManager.createTableManager(tblProduktarten, rlProduktarten);
  }

  /**
   * Reports pending changes anywhere in the list.
   */
  public boolean hasChanged() throws YException {
    return rlProduktarten.hasChanged();
  }

  private void initComponents() {
    tbControl = new JToolBar();
    btnRevert = new JButton();
    btnAppend = new JButton();
    btnClear = new JButton();
    btnTranslations = new JButton();
    btnPost = new JButton();
    scrlProduktarten = new JScrollPane();
    tblProduktarten = new JTable();

    setLayout(new BorderLayout());

    tbControl.setFloatable(false);
    tbControl.setRollover(true);

    btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnRevert.setToolTipText("Änderungen verwerfen");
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

    btnClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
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

    btnTranslations.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
    btnTranslations.setToolTipText("Übersetzungen bearbeiten ...");
    btnTranslations.setFocusable(false);
    btnTranslations.setHorizontalTextPosition(SwingConstants.CENTER);
    btnTranslations.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnTranslations.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTranslationsActionPerformed(evt);
      }
    });
    tbControl.add(btnTranslations);

    btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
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

    // PAGE_START puts the toolbar at the top edge, and the table scroll pane fills the rest of the
    // panel.
    add(tbControl, BorderLayout.PAGE_START);

    scrlProduktarten.setViewportView(tblProduktarten);

    add(scrlProduktarten, BorderLayout.CENTER);
  }

  private void btnRevertActionPerformed(ActionEvent evt) {
    try {
      rlProduktarten.revert();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private void btnAppendActionPerformed(ActionEvent evt) {
    try {
      rlProduktarten.appendRow();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private void btnClearActionPerformed(ActionEvent evt) {
    try {
      // The clear step runs first; the hint below appears only if clearing did not throw, which
      // tells the user that the database delete still needs a save.
      rlProduktarten.clearActiveDispValues();
      JOptionPane.showMessageDialog(this, "Zum Löschen in der Datenbank bitte noch 'Speichern' drücken.");
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  /**
   * Guard order: an active row, no unsaved edits, then a non-null produktart_id, meaning the row
   * has been stored. Each failure throws YUserException, which is shown by the catch.
   */
  private void btnTranslationsActionPerformed(ActionEvent evt) {
    try {
      YRowValues rowValues = rlProduktarten.getActiveRowValues();
      if (rowValues == null) {
        throw new YUserException("Bitte erst eine Produktart auswählen.");
      }
      if (rowValues.hasChanged()) {
        throw new YUserException("Die Änderungen bitte erst speichern oder verwerfen.");
      }
      YFieldValue fvProduktartId = rowValues.getFieldValue("produktart_id");
      if (fvProduktartId.isNull()) {
        throw new YUserException("Die Produktarten bitte erst speichern.");
      }
      // The dialog is created on first use for the table "produktarten" with the key
      // produktart_id, and the same instance is reused after that.
      if (dlgProduktartenUebersetzen == null) {
        dlgProduktartenUebersetzen = new DlgTexteUebersetzen(parentFrame, session, "produktarten", "produktart_id");
      }

      dlgProduktartenUebersetzen.execute(fvProduktartId.getValueAsInt());
    } catch (YException e) {
      session.showYException(this, e);
    }

  }

  /**
   * Writes all pending appends, edits and cleared rows of the list; errors are shown and the
   * changes stay pending.
   */
  private void btnPostActionPerformed(ActionEvent evt) {
    try {
      rlProduktarten.post();
    } catch (YException e) {
      session.showYException(this, e);
    }
  }

  private JButton btnAppend;
  private JButton btnClear;
  private JButton btnPost;
  private JButton btnRevert;
  private JButton btnTranslations;
  private JScrollPane scrlProduktarten;
  private JToolBar tbControl;
  private JTable tblProduktarten;
}
