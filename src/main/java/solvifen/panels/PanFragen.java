/*
 * A Swing panel for editing the questions of one question block, with their answer presets and
 * product-type links. The block combo box is filled from the session's "fragebloecke" list. The
 * fetch button loads the chosen block's questions into rlFragen, which drives both the question
 * table and the detail panel through the table and panel managers. The answer presets and
 * product-type links are separate lists built on rlFragen. Every question toolbar button stays
 * disabled until a fetch succeeds, and the chosen answer type turns the answer toolbar on or off.
 * Every YException raised by a handler is reported through the session instead of propagating.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YLookUpValue;
import jLibY.base.YUserException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLFragebloecke;
import solvifen.dbobjects.YRLFragen;
import solvifen.dbobjects.YSCLProduktartfragen;
import solvifen.dbobjects.YSRLAntwortvorgaben;
import solvifen.dialogs.DlgErlaeuterungenUebersetzen;
import solvifen.dialogs.DlgTexteUebersetzen;
import solvifen.domains.YLUDAntworttypen;

/**
 * Each handler wraps one list operation in a try block, so a failing operation leaves the panel
 * usable and shows the error to the user.
 */
public class PanFragen extends javax.swing.JPanel
{

  /**
   * Supplies the shared block list and creates the question list. It reports every YException
   * caught by the handlers and is passed to each translation dialog.
   */
  private YVMKPSession session;
  /**
   * Owner frame handed to the translation dialogs when they are created.
   */
  private Frame parentFrame;

  /**
   * Taken from the session by the name "fragebloecke" and used only to fill the block combo box.
   * Its rows must carry a "frageblock_id" field, which the fetch handler reads.
   */
  private YRLFragebloecke rlFragebloecke;
  /**
   * The central question list. The table manager and the panel manager are both bound to it, and
   * the answer and product-type lists receive it in their constructors.
   */
  private YRLFragen rlFragen;
  /**
   * Answer presets list. Its toolbar buttons call appendRow, clearActiveDispValues,
   * moveUpActiveRow, moveDownActiveRow and revert on it, and its active row is the source for
   * answer translation.
   */
  private YSRLAntwortvorgaben srlAntwortvorgaben;

  /**
   * Product-type links for the questions, displayed with a check column ("is_checked") and the
   * "produktart" field.
   */
  private YSCLProduktartfragen sclProduktartfragen;

  /**
   * Translation dialogs start as null and are created on first use with their table and key names.
   * Later clicks reuse the same instance instead of building a new one.
   */
  private DlgTexteUebersetzen dlgFragenUebersetzen;
  private DlgTexteUebersetzen dlgAntwortenUebersetzen;
  private DlgErlaeuterungenUebersetzen dlgErlaeuterungenUebersetzen;

  /**
   * Creates new form PanFragen
   * 
   * @param parentFrame
   * @param session
   * @throws YException 
   */
  public PanFragen(Frame parentFrame, YVMKPSession session) throws YException
  {
    // Must run first, because the combo boxes, tables and panels used below are only created
    // inside initComponents; referencing them earlier would hit null fields.
    initComponents();
    this.parentFrame = parentFrame;
    this.session = session;

    // rlFragebloecke abholen
    rlFragebloecke = (YRLFragebloecke) session.getRowObjectList("fragebloecke");
    // The combo model wraps the block list directly, so its items are YRowValues. The fetch
    // handler casts the selected item back to that type.
    cmbFrageblock.setModel(new YComboBoxModel(rlFragebloecke, false));

    // The question list is created before the two dependent lists, because both take it as a
    // constructor argument.
    rlFragen = new YRLFragen(session);
    srlAntwortvorgaben = new YSRLAntwortvorgaben(rlFragen);
    sclProduktartfragen = new YSCLProduktartfragen(rlFragen);
    
    // The second array uses the same names that initComponents sets on the detail components
    // ("antworttyp", "erlaeuterungen[1]", "pflichtfrage", "produktiv", "ableitung", "bemerkung").
    // Renaming a field on one side therefore needs the matching change on the other.
    rlFragen.setDispFields(
      new String[] {"pos_nr", "code", "texte[1]"},
      new String[] {"antworttyp", "erlaeuterungen[1]", "pflichtfrage", "produktiv", "ableitung", "bemerkung"});
    // Binds tblFragen to the question list, so the table shows the fields from the first display
    // array.
    YJTableManager.createTableManager(tblFragen, rlFragen);

    // Display fields of the answer table. Like the question list, it uses the indexed field name
    // "texte[1]".
    srlAntwortvorgaben.setDispFields(new String[] {"pos_nr", "code", "texte[1]", "standard"});

    sclProduktartfragen.setDispFields(new String[] {"is_checked", "produktart"});
    
    // Binds the whole detail panel to the question list. This covers the combo box, the check
    // boxes, the text areas and the two named tables inside it ("antwortvorgaben" and
    // "produktartfragen"), none of which gets its own manager here.
    YJPanelManager.createPanelManager(panFrageDetails, rlFragen);

    // Redundant with the field default but keeps the lazy-creation rule visible. The other two
    // dialog fields rely on their default null.
    dlgFragenUebersetzen = null;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    tbFragen = new javax.swing.JToolBar();
    btnAppendFrage = new javax.swing.JButton();
    btnClearFrage = new javax.swing.JButton();
    btnUp = new javax.swing.JButton();
    btnDown = new javax.swing.JButton();
    btnTranslationsFrage = new javax.swing.JButton();
    btnTranslationsErlaeuterung = new javax.swing.JButton();
    btnRevertFragen = new javax.swing.JButton();
    btnPostFragen = new javax.swing.JButton();
    panFrageAuswahl = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    cmbFrageblock = new javax.swing.JComboBox<YRowValues>();
    btnFetchFragen = new javax.swing.JButton();
    scrlFragen = new javax.swing.JScrollPane();
    tblFragen = new javax.swing.JTable();
    panFrageDetails = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    cmbAntworttyp = new javax.swing.JComboBox<YLookUpValue>();
    panAntwortVorgaben = new javax.swing.JPanel();
    tbAntwortvorgaben = new javax.swing.JToolBar();
    btnAppendAntwort = new javax.swing.JButton();
    btnClearAntwort = new javax.swing.JButton();
    btnUpAntwort = new javax.swing.JButton();
    btnDownAntwort = new javax.swing.JButton();
    btnTranslationsAntwortvorgabe = new javax.swing.JButton();
    btnRevertAntworten = new javax.swing.JButton();
    scrlAntwortVorgaben = new javax.swing.JScrollPane();
    tblAntwortvorgaben = new javax.swing.JTable();
    scrlProduktartfragen = new javax.swing.JScrollPane();
    tblProduktartfragen = new javax.swing.JTable();
    panLangtexte = new javax.swing.JPanel();
    scrlErlaeuterungen = new javax.swing.JScrollPane();
    txtErlaeuterungen = new javax.swing.JTextArea();
    scrlBemerkung = new javax.swing.JScrollPane();
    txtBemerkung = new javax.swing.JTextArea();
    cbPflichtfrage = new javax.swing.JCheckBox();
    cbProduktiv = new javax.swing.JCheckBox();
    cbAbleitung = new javax.swing.JCheckBox();

    // The panel uses a grid: the question toolbar is on top, the block selection and question
    // table are on the left below it, and the details are on the right.
    setLayout(new java.awt.GridBagLayout());

    // A non-floatable toolbar stays docked at the top of the grid and cannot be dragged out into
    // its own window.
    tbFragen.setFloatable(false);
    tbFragen.setRollover(true);

    btnAppendFrage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
    // Every question toolbar button starts disabled. btnFetchFragenActionPerformed enables every
    // JButton on tbFragen after a successful fetch, so no edit can run before the list holds a
    // block's questions.
    btnAppendFrage.setEnabled(false);
    btnAppendFrage.setFocusable(false);
    btnAppendFrage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAppendFrage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnAppendFrage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAppendFrageActionPerformed(evt);
      }
    });
    tbFragen.add(btnAppendFrage);

    btnClearFrage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
    btnClearFrage.setEnabled(false);
    btnClearFrage.setFocusable(false);
    btnClearFrage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnClearFrage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnClearFrage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnClearFrageActionPerformed(evt);
      }
    });
    tbFragen.add(btnClearFrage);

    btnUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/auf.png"))); // NOI18N
    btnUp.setEnabled(false);
    btnUp.setFocusable(false);
    btnUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnUp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnUpActionPerformed(evt);
      }
    });
    tbFragen.add(btnUp);

    btnDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
    btnDown.setEnabled(false);
    btnDown.setFocusable(false);
    btnDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnDown.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDownActionPerformed(evt);
      }
    });
    tbFragen.add(btnDown);

    // The two question translation buttons show a caption to the right of the icon; the other
    // toolbar buttons show only an icon.
    btnTranslationsFrage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
    btnTranslationsFrage.setText("Text");
    btnTranslationsFrage.setToolTipText("Text \u00fcbersetzen");
    btnTranslationsFrage.setEnabled(false);
    btnTranslationsFrage.setFocusable(false);
    btnTranslationsFrage.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnTranslationsFrage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnTranslationsFrage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnTranslationsFrageActionPerformed(evt);
      }
    });
    tbFragen.add(btnTranslationsFrage);

    btnTranslationsErlaeuterung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
    btnTranslationsErlaeuterung.setText("Erl\u00e4uterung");
    btnTranslationsErlaeuterung.setToolTipText("Erl\u00e4uterung \u00fcbersetzen");
    btnTranslationsErlaeuterung.setEnabled(false);
    btnTranslationsErlaeuterung.setFocusable(false);
    btnTranslationsErlaeuterung.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnTranslationsErlaeuterung.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnTranslationsErlaeuterung.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnTranslationsErlaeuterungActionPerformed(evt);
      }
    });
    tbFragen.add(btnTranslationsErlaeuterung);

    btnRevertFragen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnRevertFragen.setEnabled(false);
    btnRevertFragen.setFocusable(false);
    btnRevertFragen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnRevertFragen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnRevertFragen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRevertFragenActionPerformed(evt);
      }
    });
    tbFragen.add(btnRevertFragen);

    btnPostFragen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
    btnPostFragen.setEnabled(false);
    btnPostFragen.setFocusable(false);
    btnPostFragen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnPostFragen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnPostFragen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPostFragenActionPerformed(evt);
      }
    });
    tbFragen.add(btnPostFragen);

    // Row 0 of the panel: the toolbar spans every column, and a weightx of 1 gives it the full
    // width.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(tbFragen, gridBagConstraints);

    panFrageAuswahl.setLayout(new java.awt.GridBagLayout());

    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel1.setText("Frageblock:");
    panFrageAuswahl.add(jLabel1, new java.awt.GridBagConstraints());
    // Label, combo box and fetch button take default constraints, so they fall one after another
    // in row 0 of the selection panel, above the table.
    panFrageAuswahl.add(cmbFrageblock, new java.awt.GridBagConstraints());

    // The fetch button is left enabled because it is the only way to reach the disabled editing
    // buttons.
    btnFetchFragen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
    btnFetchFragen.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnFetchFragen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnFetchFragenActionPerformed(evt);
      }
    });
    panFrageAuswahl.add(btnFetchFragen, new java.awt.GridBagConstraints());

    scrlFragen.setViewportView(tblFragen);

    // The table sits in row 1 of the selection panel, under the label, combo box and fetch button.
    // Weights of 1 in both directions give it all of the panel's extra space.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // REMAINDER: the table spans up to the last cell of its row and column instead of a fixed
    // count.
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panFrageAuswahl.add(scrlFragen, gridBagConstraints);

    // Column 0, row 1 of the main panel, directly under the toolbar row.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // REMAINDER height lets the selection panel stretch down next to the details. It fills only
    // vertically, so its width comes from the preferred size of the table.
    gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.weighty = 1.0;
    add(panFrageAuswahl, gridBagConstraints);

    panFrageDetails.setLayout(new java.awt.GridBagLayout());

    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel2.setText("Antworttyp:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panFrageDetails.add(jLabel2, gridBagConstraints);

    // The answer type combo box starts disabled and gets no model in this class. Its name matches
    // the "antworttyp" display field.
    cmbAntworttyp.setEnabled(false);
    cmbAntworttyp.setName("antworttyp"); // NOI18N
    // Each selection change recomputes whether the answer preset toolbar and table are usable.
    cmbAntworttyp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbAntworttypActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    panFrageDetails.add(cmbAntworttyp, gridBagConstraints);

    // BorderLayout keeps the answer toolbar on top, and the answer table in the centre takes the
    // remaining space.
    panAntwortVorgaben.setLayout(new java.awt.BorderLayout());

    tbAntwortvorgaben.setFloatable(false);
    tbAntwortvorgaben.setRollover(true);

    btnAppendAntwort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
    btnAppendAntwort.setEnabled(false);
    btnAppendAntwort.setFocusable(false);
    btnAppendAntwort.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAppendAntwort.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnAppendAntwort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAppendAntwortActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnAppendAntwort);

    btnClearAntwort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
    btnClearAntwort.setEnabled(false);
    btnClearAntwort.setFocusable(false);
    btnClearAntwort.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnClearAntwort.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnClearAntwort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnClearAntwortActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnClearAntwort);

    btnUpAntwort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/auf.png"))); // NOI18N
    btnUpAntwort.setEnabled(false);
    btnUpAntwort.setFocusable(false);
    btnUpAntwort.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnUpAntwort.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnUpAntwort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnUpAntwortActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnUpAntwort);

    btnDownAntwort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
    btnDownAntwort.setEnabled(false);
    btnDownAntwort.setFocusable(false);
    btnDownAntwort.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnDownAntwort.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnDownAntwort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDownAntwortActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnDownAntwort);

    // Unlike the question translation buttons, this one has no caption and is identified only by
    // its tooltip.
    btnTranslationsAntwortvorgabe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
    btnTranslationsAntwortvorgabe.setToolTipText("Antwortvorgabe \u00fcbersetzen");
    btnTranslationsAntwortvorgabe.setEnabled(false);
    btnTranslationsAntwortvorgabe.setFocusable(false);
    btnTranslationsAntwortvorgabe.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnTranslationsAntwortvorgabe.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnTranslationsAntwortvorgabe.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnTranslationsAntwortvorgabeActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnTranslationsAntwortvorgabe);

    btnRevertAntworten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnRevertAntworten.setEnabled(false);
    btnRevertAntworten.setFocusable(false);
    btnRevertAntworten.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnRevertAntworten.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnRevertAntworten.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRevertAntwortenActionPerformed(evt);
      }
    });
    tbAntwortvorgaben.add(btnRevertAntworten);

    panAntwortVorgaben.add(tbAntwortvorgaben, java.awt.BorderLayout.NORTH);

    // The name matches the identifier used for the answer list, like the other named detail
    // components.
    tblAntwortvorgaben.setName("antwortvorgaben"); // NOI18N
    scrlAntwortVorgaben.setViewportView(tblAntwortvorgaben);

    panAntwortVorgaben.add(scrlAntwortVorgaben, java.awt.BorderLayout.CENTER);

    // Answer presets take columns 0 and 1 of detail row 1, and the product-type table takes column
    // 2. Equal weights of 0.5 split extra space between them evenly.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 0.5;
    panFrageDetails.add(panAntwortVorgaben, gridBagConstraints);

    tblProduktartfragen.setName("produktartfragen"); // NOI18N
    scrlProduktartfragen.setViewportView(tblProduktartfragen);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 0.5;
    panFrageDetails.add(scrlProduktartfragen, gridBagConstraints);

    // GridLayout(1, 0) means a single row with as many columns as components. The two long-text
    // areas therefore sit side by side at equal width.
    panLangtexte.setLayout(new java.awt.GridLayout(1, 0));

    scrlErlaeuterungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Erl\u00e4uterung:"));

    txtErlaeuterungen.setColumns(20);
    // With line wrap on, long explanation text breaks at the area's width instead of scrolling
    // sideways.
    txtErlaeuterungen.setLineWrap(true);
    txtErlaeuterungen.setRows(5);
    // The indexed name mirrors the display field "erlaeuterungen[1]".
    txtErlaeuterungen.setName("erlaeuterungen[1]"); // NOI18N
    scrlErlaeuterungen.setViewportView(txtErlaeuterungen);

    panLangtexte.add(scrlErlaeuterungen);

    scrlBemerkung.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkung:"));

    txtBemerkung.setColumns(20);
    txtBemerkung.setLineWrap(true);
    txtBemerkung.setRows(5);
    txtBemerkung.setName("bemerkung"); // NOI18N
    scrlBemerkung.setViewportView(txtBemerkung);

    panLangtexte.add(scrlBemerkung);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    // REMAINDER width with a weight of 0.2 lets the long texts stretch across the detail columns
    // below the two tables.
    gridBagConstraints.weightx = 0.2;
    gridBagConstraints.weighty = 0.5;
    panFrageDetails.add(panLangtexte, gridBagConstraints);

    cbPflichtfrage.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbPflichtfrage.setText("Pflichtfrage");
    cbPflichtfrage.setEnabled(false);
    cbPflichtfrage.setName("pflichtfrage"); // NOI18N
    // Pflichtfrage and produktiv are stacked at the left of rows 4 and 5, and Ableitung sits
    // beside Pflichtfrage in column 1 of row 4.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panFrageDetails.add(cbPflichtfrage, gridBagConstraints);

    cbProduktiv.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbProduktiv.setText("produktiv");
    cbProduktiv.setEnabled(false);
    cbProduktiv.setName("produktiv"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panFrageDetails.add(cbProduktiv, gridBagConstraints);

    cbAbleitung.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbAbleitung.setText("Ableitung");
    cbAbleitung.setToolTipText("Wird nur intern verwendet.");
    cbAbleitung.setEnabled(false);
    cbAbleitung.setName("ableitung"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    panFrageDetails.add(cbAbleitung, gridBagConstraints);

    // The detail panel fills column 1, row 1 of the main panel, to the right of the selection
    // panel.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    // REMAINDER height lets the detail panel fill the height next to the selection panel in grid
    // column 1.
    gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(panFrageDetails, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Loads the questions of the selected block. An empty selection raises a YUserException, which
   * the catch block shows like any other YException, so nothing is fetched.
   */
  private void btnFetchFragenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFetchFragenActionPerformed
    try
    {
      YRowValues rowValues = (YRowValues) cmbFrageblock.getSelectedItem();
      if (rowValues == null)
        throw new YUserException("Bitte erst einen Frageblock ausw\u00e4hlen.");
      
      // The block id is read from the selected row's "frageblock_id" field. If fetch throws,
      // control jumps to the catch block and the toolbar stays as it was.
      rlFragen.fetch(rowValues.getAsInt("frageblock_id"));

      // Reached only after a successful fetch. Every JButton on the question toolbar is enabled,
      // including any added to tbFragen later. Nothing disables them again, even if a later fetch
      // fails.
      for (Component comp : tbFragen.getComponents())
        if (comp instanceof JButton)
          comp.setEnabled(true);
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnFetchFragenActionPerformed

  /**
   * Turns the answer preset editing on only for answer types that have presets. The buttons and
   * the table stay enabled only while the combo box holds one of the three matching keys.
   */
  private void cmbAntworttypActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbAntworttypActionPerformed
    boolean enableAntwortvorgaben = false;
    YLookUpValue lookUpValue = (YLookUpValue) cmbAntworttyp.getSelectedItem();
    if (lookUpValue != null)
    {
      // The lookup value must be a decimal integer string, because Integer.parseInt throws
      // NumberFormatException for anything else.
      int antworttyp = Integer.parseInt(lookUpValue.getValue());
      // Only jaNein, numvorgaben and vorgaben enable editing. For example, if the chosen value
      // parses to a key equal to none of these three asInt() results, the flag stays false and
      // every answer button is disabled. The same holds for an empty selection, where lookUpValue
      // is null.
      enableAntwortvorgaben = antworttyp == YLUDAntworttypen.Key.jaNein.asInt()
        || antworttyp == YLUDAntworttypen.Key.numvorgaben.asInt()
        || antworttyp == YLUDAntworttypen.Key.vorgaben.asInt();
    }
    
    // Toggles every JButton on the answer toolbar, including the translation and revert buttons,
    // and then the table itself.
    for (Component comp : tbAntwortvorgaben.getComponents())
      if (comp instanceof JButton)
        comp.setEnabled(enableAntwortvorgaben);
    tblAntwortvorgaben.setEnabled(enableAntwortvorgaben);
  }//GEN-LAST:event_cmbAntworttypActionPerformed

  /**
   * Appends a new question row to the loaded list. The button is enabled only after a successful
   * fetch.
   */
  private void btnAppendFrageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAppendFrageActionPerformed
    try
    {
      rlFragen.appendRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnAppendFrageActionPerformed

  /**
   * Clears the displayed values of the active question row through the question list.
   */
  private void btnClearFrageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClearFrageActionPerformed
    try
    {
      rlFragen.clearActiveDispValues();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnClearFrageActionPerformed

  /**
   * Moves the active question up one position in the list; any bounds handling is left to the
   * list.
   */
  private void btnUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpActionPerformed
    try
    {
      rlFragen.moveUpActiveRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnUpActionPerformed

  private void btnDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDownActionPerformed
    try
    {
      rlFragen.moveDownActiveRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnDownActionPerformed

  /**
   * Opens the text translation dialog for the active question. The checks run in order: a row must
   * be active, it must have no unsaved changes, and its "frage_id" must not be null. An unsaved or
   * changed row is refused before the dialog is touched.
   */
  private void btnTranslationsFrageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTranslationsFrageActionPerformed
    try
    {
      YRowValues rowValues = rlFragen.getActiveRowValues();
      if (rowValues == null)
        throw new YUserException("Bitte erst eine Frage ausw\u00e4hlen.");
      if (rowValues.hasChanged())
        throw new YUserException("Die \u00c4nderungen bitte erst speichern oder verwerfen.");
      YFieldValue fvFrageId = rowValues.getFieldValue("frage_id");
      if (fvFrageId.isNull())
        throw new YUserException("Die Fragen bitte erst speichern.");

      // Created once with table "fragen" and key "frage_id", then reused for every later question.
      if (dlgFragenUebersetzen == null)
        dlgFragenUebersetzen = new DlgTexteUebersetzen(parentFrame, session, "fragen", "frage_id");
      // The dialog receives only the numeric id, so it works on the saved row rather than the
      // edited values. This is why the hasChanged and null-id checks must come first.
      dlgFragenUebersetzen.execute(fvFrageId.getValueAsInt());
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnTranslationsFrageActionPerformed

  /**
   * Same three checks as the text translation, but it opens the explanation dialog for the same
   * "fragen" table and "frage_id" key.
   */
  private void btnTranslationsErlaeuterungActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTranslationsErlaeuterungActionPerformed
    try
    {
      YRowValues rowValues = rlFragen.getActiveRowValues();
      if (rowValues == null)
        throw new YUserException("Bitte erst eine Frage ausw\u00e4hlen.");
      if (rowValues.hasChanged())
        throw new YUserException("Die \u00c4nderungen bitte erst speichern oder verwerfen.");
      YFieldValue fvFrageId = rowValues.getFieldValue("frage_id");
      if (fvFrageId.isNull())
        throw new YUserException("Die Fragen bitte erst speichern.");

      if (dlgErlaeuterungenUebersetzen == null)
        dlgErlaeuterungenUebersetzen = new DlgErlaeuterungenUebersetzen(parentFrame, session, "fragen", "frage_id");
      dlgErlaeuterungenUebersetzen.execute(fvFrageId.getValueAsInt());
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
    
  }//GEN-LAST:event_btnTranslationsErlaeuterungActionPerformed

  /**
   * Discards pending changes to the question list.
   */
  private void btnRevertFragenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRevertFragenActionPerformed
    try
    {
      rlFragen.revert();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnRevertFragenActionPerformed

  /**
   * Saves the question list. The answer toolbar has no save button of its own, so this is the only
   * save action the panel offers.
   */
  private void btnPostFragenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPostFragenActionPerformed
    try
    {
      rlFragen.post();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnPostFragenActionPerformed

  /**
   * Appends an answer preset. Like the other answer buttons, it is reachable only while the answer
   * type enables the answer toolbar.
   */
  private void btnAppendAntwortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAppendAntwortActionPerformed
    try
    {
      srlAntwortvorgaben.appendRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnAppendAntwortActionPerformed

  /**
   * Clears the displayed values of the active answer preset row.
   */
  private void btnClearAntwortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClearAntwortActionPerformed
    try
    {
      srlAntwortvorgaben.clearActiveDispValues();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnClearAntwortActionPerformed

  /**
   * Moves the active answer preset up one position in its list.
   */
  private void btnUpAntwortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpAntwortActionPerformed
    try
    {
      srlAntwortvorgaben.moveUpActiveRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnUpAntwortActionPerformed

  private void btnDownAntwortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDownAntwortActionPerformed
    try
    {
      srlAntwortvorgaben.moveDownActiveRow();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnDownAntwortActionPerformed

  /**
   * Discards pending changes to the answer presets only; question changes are untouched.
   */
  private void btnRevertAntwortenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRevertAntwortenActionPerformed
    try
    {
      srlAntwortvorgaben.revert();
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnRevertAntwortenActionPerformed

  /**
   * Mirrors the question translation checks for answer presets. An active row is required, it must
   * be unchanged, and its "antwortvorgabe_id" must not be null. The dialog is created once for
   * table "antwortvorgaben" with that key.
   */
  private void btnTranslationsAntwortvorgabeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTranslationsAntwortvorgabeActionPerformed
    try
    {
      YRowValues rowValues = srlAntwortvorgaben.getActiveRowValues();
      if (rowValues == null)
        throw new YUserException("Bitte erst eine Antwort ausw\u00e4hlen.");
      if (rowValues.hasChanged())
        throw new YUserException("Die \u00c4nderungen bitte erst speichern oder verwerfen.");
      YFieldValue fvAntwortvorgabeId = rowValues.getFieldValue("antwortvorgabe_id");
      if (fvAntwortvorgabeId.isNull())
        throw new YUserException("Die Antworten bitte erst speichern.");

      if (dlgAntwortenUebersetzen == null)
        dlgAntwortenUebersetzen = new DlgTexteUebersetzen(parentFrame, session, "antwortvorgaben", "antwortvorgabe_id");
      dlgAntwortenUebersetzen.execute(fvAntwortvorgabeId.getValueAsInt());
    }
    catch (YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnTranslationsAntwortvorgabeActionPerformed


  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JButton btnAppendAntwort;
  private javax.swing.JButton btnAppendFrage;
  private javax.swing.JButton btnClearAntwort;
  private javax.swing.JButton btnClearFrage;
  private javax.swing.JButton btnDown;
  private javax.swing.JButton btnDownAntwort;
  private javax.swing.JButton btnFetchFragen;
  private javax.swing.JButton btnPostFragen;
  private javax.swing.JButton btnRevertAntworten;
  private javax.swing.JButton btnRevertFragen;
  private javax.swing.JButton btnTranslationsAntwortvorgabe;
  private javax.swing.JButton btnTranslationsErlaeuterung;
  private javax.swing.JButton btnTranslationsFrage;
  private javax.swing.JButton btnUp;
  private javax.swing.JButton btnUpAntwort;
  private javax.swing.JCheckBox cbAbleitung;
  private javax.swing.JCheckBox cbPflichtfrage;
  private javax.swing.JCheckBox cbProduktiv;
  /**
   * Items are YLookUpValue entries whose getValue must parse as an int in
   * cmbAntworttypActionPerformed.
   */
  private javax.swing.JComboBox<YLookUpValue> cmbAntworttyp;
  /**
   * Items are the YRowValues rows of the block list, cast back to YRowValues when fetching.
   */
  private javax.swing.JComboBox<YRowValues> cmbFrageblock;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JPanel panAntwortVorgaben;
  private javax.swing.JPanel panFrageAuswahl;
  private javax.swing.JPanel panFrageDetails;
  private javax.swing.JPanel panLangtexte;
  private javax.swing.JScrollPane scrlAntwortVorgaben;
  private javax.swing.JScrollPane scrlBemerkung;
  private javax.swing.JScrollPane scrlErlaeuterungen;
  private javax.swing.JScrollPane scrlFragen;
  private javax.swing.JScrollPane scrlProduktartfragen;
  /**
   * Every JButton here is enabled or disabled together, according to the chosen answer type.
   */
  private javax.swing.JToolBar tbAntwortvorgaben;
  /**
   * Every JButton here is enabled together after the first successful fetch.
   */
  private javax.swing.JToolBar tbFragen;
  private javax.swing.JTable tblAntwortvorgaben;
  private javax.swing.JTable tblFragen;
  private javax.swing.JTable tblProduktartfragen;
  private javax.swing.JTextArea txtBemerkung;
  private javax.swing.JTextArea txtErlaeuterungen;
  // End of variables declaration//GEN-END:variables
}
