/*
 * A Swing panel for one customer at a time: a top bar fetches, resets, reverts and saves the
 * customer record, and a tabbed area below works on that customer. The first tab loads the
 * customer's questions and answers into a table, with side tables for the answer presets and
 * product types of the current answer, and an input area whose named components match answer field
 * names. The second tab builds a product type, a mode flag set, a filter id and a station number
 * from its controls and fetches product ratings with them. Both tabs read kunde_id from roKunde,
 * every handler reports YException through the session, and the tab listener keeps the user on the
 * first tab while customer or answers hold unsaved changes.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YUserException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.Frame;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YDLProduktbewertungen;
import solvifen.dbobjects.YRLKundenantworten;
import solvifen.dbobjects.YROKunde;
import solvifen.dbobjects.YSRLKundenAntwortvorgaben;
import solvifen.dbobjects.YSRLProduktartfragen;
import solvifen.dialogs.DlgModellSuche;
import solvifen.dialogs.DlgProduktSuche;

/**
 *
 * Panel zum Test der Datenrückgabe-Komponenten
 */
@SuppressWarnings( "serial" )
public class PanTest extends javax.swing.JPanel  {
  /**
   * Owner window for the two search dialogs, which are created from it on their first use.
   */
  private Frame parentFrame;
  /**
   * Shared session: it supplies the combo box lists, is handed to every data object and dialog,
   * and shows every error a handler catches.
   */
  private YVMKPSession session;
  /**
   * Current customer record; its kunde_id field keys both the answer fetch and the rating fetch,
   * and its change state gates the reset button and the tab switch.
   */
  private YROKunde roKunde;
  /**
   * Answers of the current customer; the two sub-lists below are built on it, and its change state
   * also blocks the tab switch.
   */
  private YRLKundenantworten rlKundenantworten;
  private YSRLKundenAntwortvorgaben srlKundenAntwortvorgaben;
  /**
   * Product types tied to the current answer, built on rlKundenantworten like the preset list.
   */
  private YSRLProduktartfragen srlProduktartfragen;
  /**
   * Rating list, filled only by btnBewertungenFetchActionPerformed.
   */
  private YDLProduktbewertungen dlProduktbewertungen;
  /**
   * Null until the first model search, then reused for later searches, so the dialog is built at
   * most once per panel.
   */
  private DlgModellSuche dlgModellSuche;
  private DlgProduktSuche dlgProduktSuche;
  
  /**
   * Id chosen in the last successful model search; 0 until then, and passed as the filter when the
   * model mode is selected.
   */
  private int modellId;
  /**
   * Id chosen in the last successful product search; 0 until then, and passed as the filter when
   * the component mode is selected.
   */
  private int produktId;  
  
  /**
   * Binds the data objects to widgets built by initComponents, which therefore runs first: before
   * it, panKunde, the tables and the combo boxes are still null and the managers would get null
   * components. Next, each data object is created and its display fields set before its manager is
   * made. The two sub-lists are created from rlKundenantworten before the panel manager for
   * panKundenantwort, which holds the tables named "antwortvorgaben" and "produktartfragen".
   * YException from any of these steps leaves the constructor, so no half-bound panel is returned.
   */
  public PanTest( Frame parentFrame, YVMKPSession session ) throws YException {
    initComponents();
    this.parentFrame = parentFrame;
    this.session = session;

    // Fragen und Antworten
    // 1. Kunde
    roKunde = new YROKunde( session );
    YJPanelManager.createPanelManager( panKunde, roKunde );
    // 2. Datensatzliste der Fragen des Kunden
    rlKundenantworten = new YRLKundenantworten( session );
    // The second name list, "block", "pflichtblock" and "antwort", is the same set of names given
    // to lblFrageblock, jCheckBox1 and fldAntwort in the input area, and "frage" from the first
    // list matches jLabel3.
    rlKundenantworten.setDispFields( new String[] { "frage", "antworttyp", "pflichtfrage" }, new String[] { "block", "pflichtblock", "antwort" } );
    YJTableManager.createTableManager( tblKundenantworten, rlKundenantworten );
    // 3. Datensatzliste der Antwortvorgaben des aktuellen Datensatzes 
    srlKundenAntwortvorgaben = new YSRLKundenAntwortvorgaben( rlKundenantworten );
    srlKundenAntwortvorgaben.setDispFields( new String[] { "code", "texte[1]", "standard" } );
    // 4. Datensatzliste Die Produktarten, auf die sich die Frage bezieht.
    srlProduktartfragen = new YSRLProduktartfragen( rlKundenantworten );
    srlProduktartfragen.setDispFields( new String[] { "produktartcode", "produktart" } );
    // 5. Panel mit den Feldern der Kundenantwort, Tabelle tblAntwortvorgaben und tblProduktartfragen werden gefüllt
    YJPanelManager.createPanelManager( panKundenantwort, rlKundenantworten );
    
    // Both handlers on the rating tab cast the selected combo item to YRowValues, so the lists
    // from the session must hold entries of that type, or a ClassCastException escapes the
    // YException catch.
    cmbProduktart.setModel( new YComboBoxModel( session.getRowObjectList( "produktarten" ) ) );
    cmbKomponente.setModel( new YComboBoxModel( session.getRowObjectList( "komponenten" ) ) );
    
    // Produktbewertung
    dlProduktbewertungen = new YDLProduktbewertungen( session );
    // The boolean passed to the table manager below is used for this rating table and for none of
    // the other tables.
    dlProduktbewertungen.setDispFields( new String[] { "bewertung_real", "typ", "hersteller", "vmkid", "teilbewertung", "schritt" } );
    YJTableManager.createTableManager( tblProduktbewertungen, dlProduktbewertungen, true );
    
    // Both ids start at 0, so a rating fetch in model or component mode before any search sends a
    // filter id of 0.
    modellId = 0;
    produktId = 0;
  }
  
  /**
   * Überprüft, ob ungespeicherte Änderungen am Kundendatensatz oder den Antworten vorliegen.
   * @return true: Es sind ungespeicherte Änderungen vorhanden.
   * @throws YException 
   */
  public boolean hasChanged() throws YException {
    // The || short-circuits: when the customer has changed, the answer list is not asked at all.
    return roKunde.hasChanged() || rlKundenantworten.hasChanged();
  }
  
  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // The ButtonGroup makes the three rating mode radio buttons mutually exclusive, so at most one
    // branch in btnBewertungenFetchActionPerformed applies.
    bgBewertungsfilter = new javax.swing.ButtonGroup();
    panKunde = new javax.swing.JPanel();
    jLabel9 = new javax.swing.JLabel();
    fldSucheEmail = new javax.swing.JTextField();
    btnKundeFetch = new javax.swing.JButton();
    // Fixed 7-pixel horizontal gap (32767 is the usual unbounded maximum height) that separates
    // the search controls from the edit controls.
    filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(7, 0), new java.awt.Dimension(7, 0), new java.awt.Dimension(7, 32767));
    btnKundeReset = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();
    fldEmail = new javax.swing.JTextField();
    btnKundeRevert = new javax.swing.JButton();
    btnKundePost = new javax.swing.JButton();
    tabTest = new javax.swing.JTabbedPane();
    panFragenUndAntworten = new javax.swing.JPanel();
    spltKundenantworten = new javax.swing.JSplitPane();
    panAntworten = new javax.swing.JPanel();
    tbFragen = new javax.swing.JToolBar();
    cbFetchProduktiv = new javax.swing.JCheckBox();
    btnAntwortenFetch = new javax.swing.JButton();
    filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(8, 0), new java.awt.Dimension(8, 0), new java.awt.Dimension(8, 32767));
    btnAntwortenRevert = new javax.swing.JButton();
    btnAntwortenPost = new javax.swing.JButton();
    scrlKundenantworten = new javax.swing.JScrollPane();
    tblKundenantworten = new javax.swing.JTable();
    panKundenantwort = new javax.swing.JPanel();
    scrlAntwortvorgaben = new javax.swing.JScrollPane();
    tblAntwortvorgaben = new javax.swing.JTable();
    panAntworteingabe = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    lblFrageblock = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    fldAntwort = new javax.swing.JTextField();
    jCheckBox1 = new javax.swing.JCheckBox();
    jLabel2 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    scrlProduktartfragen = new javax.swing.JScrollPane();
    tblProduktartfragen = new javax.swing.JTable();
    btnGetCode = new javax.swing.JButton();
    panProduktbewertung = new javax.swing.JPanel();
    tbProduktsuche = new javax.swing.JToolBar();
    jLabel4 = new javax.swing.JLabel();
    cmbProduktart = new javax.swing.JComboBox<>();
    panBewertungsfilter = new javax.swing.JPanel();
    jLabel8 = new javax.swing.JLabel();
    rbAllesBewerten = new javax.swing.JRadioButton();
    rbModellBewerten = new javax.swing.JRadioButton();
    fldModell = new javax.swing.JTextField();
    btnModellsuche = new javax.swing.JButton();
    cmbKomponente = new javax.swing.JComboBox<>();
    rbKomponentenBewerten = new javax.swing.JRadioButton();
    fldProdukt = new javax.swing.JTextField();
    btnProduktsuche = new javax.swing.JButton();
    lblStationNr = new javax.swing.JLabel();
    fldStationNr = new javax.swing.JTextField();
    btnBewertungenFetch = new javax.swing.JButton();
    scrlProduktbewertungen = new javax.swing.JScrollPane();
    tblProduktbewertungen = new javax.swing.JTable();
    jToolBar1 = new javax.swing.JToolBar();
    jLabel7 = new javax.swing.JLabel();
    cbTeilbewertungen = new javax.swing.JCheckBox();
    cbGroesser1 = new javax.swing.JCheckBox();
    cbAlles = new javax.swing.JCheckBox();

    // BorderLayout puts the customer bar at PAGE_START and the tab pane in CENTER, so the tabs
    // take all extra space.
    setLayout(new java.awt.BorderLayout());

    panKunde.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel9.setText("Email:");
    panKunde.add(jLabel9);

    // fldSucheEmail has no name, so it holds only the search text handed to roKunde.fetch and not
    // a record field.
    fldSucheEmail.setPreferredSize(new java.awt.Dimension(280, 19));
    panKunde.add(fldSucheEmail);

    btnKundeFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/suchen.png"))); // NOI18N
    btnKundeFetch.setToolTipText("Kunden mit angegebener Emailadresse suchen");
    btnKundeFetch.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnKundeFetch.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnKundeFetchActionPerformed(evt);
      }
    });
    panKunde.add(btnKundeFetch);
    panKunde.add(filler1);

    btnKundeReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/neu.png"))); // NOI18N
    btnKundeReset.setToolTipText("Neuer Kunde");
    btnKundeReset.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnKundeReset.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnKundeResetActionPerformed(evt);
      }
    });
    panKunde.add(btnKundeReset);

    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel1.setText("Email (neu/ändern):");
    panKunde.add(jLabel1);

    // The name "email" links this field to the customer field of that name through the
    // panel manager, while fldSucheEmail has no name and stays outside the binding.
    fldEmail.setName("email"); // NOI18N
    fldEmail.setPreferredSize(new java.awt.Dimension(280, 19));
    panKunde.add(fldEmail);

    btnKundeRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnKundeRevert.setToolTipText("Änderungen am Kunden verwerfen");
    btnKundeRevert.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnKundeRevert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnKundeRevertActionPerformed(evt);
      }
    });
    panKunde.add(btnKundeRevert);

    btnKundePost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
    btnKundePost.setToolTipText("Kunden speichern");
    btnKundePost.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnKundePost.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnKundePostActionPerformed(evt);
      }
    });
    panKunde.add(btnKundePost);

    add(panKunde, java.awt.BorderLayout.PAGE_START);

    // Fires after the selection has already changed, which is why tabTestStateChanged can only
    // switch back instead of refusing the change.
    tabTest.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        tabTestStateChanged(evt);
      }
    });

    panFragenUndAntworten.setLayout(new java.awt.BorderLayout());

    panAntworten.setLayout(new java.awt.BorderLayout());

    tbFragen.setFloatable(false);
    tbFragen.setRollover(true);

    cbFetchProduktiv.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    // The checkbox state is read only when the answers are fetched, so toggling it has no effect
    // until the next fetch.
    cbFetchProduktiv.setText("Nur auf \"produktiv\" gesetzte Fragen");
    cbFetchProduktiv.setFocusable(false);
    cbFetchProduktiv.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    cbFetchProduktiv.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    tbFragen.add(cbFetchProduktiv);

    btnAntwortenFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
    btnAntwortenFetch.setToolTipText("Fragen und Antworten für aktuellen Kunden holen");
    btnAntwortenFetch.setFocusable(false);
    btnAntwortenFetch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAntwortenFetch.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnAntwortenFetch.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAntwortenFetchActionPerformed(evt);
      }
    });
    tbFragen.add(btnAntwortenFetch);
    tbFragen.add(filler2);

    btnAntwortenRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
    btnAntwortenRevert.setToolTipText("Antworten verwerfen");
    btnAntwortenRevert.setFocusable(false);
    btnAntwortenRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAntwortenRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnAntwortenRevert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAntwortenRevertActionPerformed(evt);
      }
    });
    tbFragen.add(btnAntwortenRevert);

    btnAntwortenPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
    btnAntwortenPost.setToolTipText("Antworten speichern");
    btnAntwortenPost.setFocusable(false);
    btnAntwortenPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAntwortenPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnAntwortenPost.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAntwortenPostActionPerformed(evt);
      }
    });
    tbFragen.add(btnAntwortenPost);

    panAntworten.add(tbFragen, java.awt.BorderLayout.PAGE_START);

    // The answer table sits in a scroll pane on the split pane's left side; the right side gets
    // the detail panel for the current answer.
    scrlKundenantworten.setViewportView(tblKundenantworten);

    panAntworten.add(scrlKundenantworten, java.awt.BorderLayout.CENTER);

    spltKundenantworten.setLeftComponent(panAntworten);

    panKundenantwort.setLayout(new java.awt.GridBagLayout());

    scrlAntwortvorgaben.setBorder(javax.swing.BorderFactory.createTitledBorder("Antwortvorgaben"));

    tblAntwortvorgaben.setName("antwortvorgaben"); // NOI18N
    scrlAntwortvorgaben.setViewportView(tblAntwortvorgaben);

    // In panKundenantwort the preset table (row 0, weighty 0.6) and the product type table (row 3,
    // weighty 0.4) share extra height 60/40, while the button in row 1 and the input panel in row
    // 2 have weighty 0 and keep their preferred height.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.6;
    panKundenantwort.add(scrlAntwortvorgaben, gridBagConstraints);

    // Input grid: row 0 block label, row 1 the pflichtblock checkbox across both columns, row 2
    // the question, row 3 the answer field; captions sit in column 0 and bound values in column 1.
    panAntworteingabe.setBorder(javax.swing.BorderFactory.createTitledBorder("Antworteingabe (Code verwenden)"));
    panAntworteingabe.setLayout(new java.awt.GridBagLayout());

    jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel5.setText("Frageblock:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panAntworteingabe.add(jLabel5, gridBagConstraints);

    // The "<block>" text is only shown until the component named "block" gets a value; the same
    // holds for "<frage>" below.
    lblFrageblock.setText("<block>");
    lblFrageblock.setName("block"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panAntworteingabe.add(lblFrageblock, gridBagConstraints);

    jLabel3.setText("<frage>");
    jLabel3.setName("frage"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    panAntworteingabe.add(jLabel3, gridBagConstraints);

    // fldAntwort carries the name "antwort" and is also the target of the "Code übernehmen"
    // button.
    fldAntwort.setName("antwort"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.5;
    panAntworteingabe.add(fldAntwort, gridBagConstraints);

    jCheckBox1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jCheckBox1.setText("Pflichtblock (Mindestens eine Frage ist zu beantworten.)");
    jCheckBox1.setName("pflichtblock"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panAntworteingabe.add(jCheckBox1, gridBagConstraints);

    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel2.setText("Frage nach:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panAntworteingabe.add(jLabel2, gridBagConstraints);

    jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel6.setText("Antwort:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panAntworteingabe.add(jLabel6, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    panKundenantwort.add(panAntworteingabe, gridBagConstraints);

    scrlProduktartfragen.setBorder(javax.swing.BorderFactory.createTitledBorder("Antwort ist relevant für:"));

    tblProduktartfragen.setName("produktartfragen"); // NOI18N
    scrlProduktartfragen.setViewportView(tblProduktartfragen);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.4;
    panKundenantwort.add(scrlProduktartfragen, gridBagConstraints);

    // Copies the code of the selected preset into fldAntwort, so the answer can be taken from a
    // preset instead of being typed.
    btnGetCode.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)); // NOI18N
    btnGetCode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
    btnGetCode.setText("Code übernehmen");
    btnGetCode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGetCodeActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
    panKundenantwort.add(btnGetCode, gridBagConstraints);

    spltKundenantworten.setRightComponent(panKundenantwort);

    panFragenUndAntworten.add(spltKundenantworten, java.awt.BorderLayout.CENTER);

    tabTest.addTab("Fragen und Antworten", panFragenUndAntworten);

    panProduktbewertung.setLayout(new java.awt.BorderLayout());

    tbProduktsuche.setFloatable(false);
    tbProduktsuche.setRollover(true);

    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel4.setText("Produktart: ");
    tbProduktsuche.add(jLabel4);
    tbProduktsuche.add(cmbProduktart);

    panBewertungsfilter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel8.setText("Bewerten: ");
    panBewertungsfilter.add(jLabel8);

    // rbAllesBewerten starts selected, so a rating fetch with no further choice uses the product
    // type only and a filter id of 0.
    bgBewertungsfilter.add(rbAllesBewerten);
    rbAllesBewerten.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    rbAllesBewerten.setSelected(true);
    rbAllesBewerten.setText("Alles");
    panBewertungsfilter.add(rbAllesBewerten);

    bgBewertungsfilter.add(rbModellBewerten);
    rbModellBewerten.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    rbModellBewerten.setText("Modell:");
    panBewertungsfilter.add(rbModellBewerten);

    // Not editable: the model text is set only together with modellId after a successful dialog
    // search, so text and id stay paired.
    fldModell.setEditable(false);
    fldModell.setPreferredSize(new java.awt.Dimension(80, 19));
    panBewertungsfilter.add(fldModell);

    btnModellsuche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/suchen.png"))); // NOI18N
    btnModellsuche.setToolTipText("Modell suchen");
    btnModellsuche.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnModellsuche.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnModellsucheActionPerformed(evt);
      }
    });
    panBewertungsfilter.add(btnModellsuche);

    // The component combo stands before its radio button and is read only when
    // rbKomponentenBewerten is selected.
    panBewertungsfilter.add(cmbKomponente);

    bgBewertungsfilter.add(rbKomponentenBewerten);
    rbKomponentenBewerten.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    rbKomponentenBewerten.setText("(Komponenten) für:");
    panBewertungsfilter.add(rbKomponentenBewerten);

    // Not editable for the same reason as fldModell: only btnProduktsucheActionPerformed writes
    // it, together with produktId.
    fldProdukt.setEditable(false);
    fldProdukt.setPreferredSize(new java.awt.Dimension(80, 19));
    panBewertungsfilter.add(fldProdukt);

    btnProduktsuche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/suchen.png"))); // NOI18N
    btnProduktsuche.setToolTipText("Produkt suchen");
    btnProduktsuche.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnProduktsuche.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnProduktsucheActionPerformed(evt);
      }
    });
    panBewertungsfilter.add(btnProduktsuche);

    lblStationNr.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    lblStationNr.setText("St.Nr.:");
    panBewertungsfilter.add(lblStationNr);

    // Optional station number; empty leaves station_nr at 0 in the rating fetch.
    fldStationNr.setPreferredSize(new java.awt.Dimension(30, 19));
    panBewertungsfilter.add(fldStationNr);

    tbProduktsuche.add(panBewertungsfilter);

    btnBewertungenFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
    btnBewertungenFetch.setToolTipText("Bewertung ausführen");
    btnBewertungenFetch.setFocusable(false);
    btnBewertungenFetch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnBewertungenFetch.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    btnBewertungenFetch.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnBewertungenFetchActionPerformed(evt);
      }
    });
    tbProduktsuche.add(btnBewertungenFetch);

    panProduktbewertung.add(tbProduktsuche, java.awt.BorderLayout.NORTH);

    scrlProduktbewertungen.setViewportView(tblProduktbewertungen);

    panProduktbewertung.add(scrlProduktbewertungen, java.awt.BorderLayout.CENTER);

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);

    jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    jLabel7.setText("Zusätzliche Ausgabe: ");
    jToolBar1.add(jLabel7);

    // Each of the three output checkboxes adds its own bit to the flags sent with the rating
    // fetch: 1, 2 and 4 in this order.
    cbTeilbewertungen.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbTeilbewertungen.setText("Teilbewertungen");
    cbTeilbewertungen.setFocusable(false);
    cbTeilbewertungen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jToolBar1.add(cbTeilbewertungen);

    cbGroesser1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbGroesser1.setText("Schlecht bewertete Produkte");
    cbGroesser1.setFocusable(false);
    cbGroesser1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jToolBar1.add(cbGroesser1);

    cbAlles.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
    cbAlles.setText("Schlecht bewertete und ausgeschlossene Produkte");
    cbAlles.setFocusable(false);
    cbAlles.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jToolBar1.add(cbAlles);

    panProduktbewertung.add(jToolBar1, java.awt.BorderLayout.SOUTH);

    tabTest.addTab("Produktbewertung", panProduktbewertung);

    add(tabTest, java.awt.BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * An empty search text is refused before roKunde is asked; text made only of spaces is not empty
   * and is passed on as is.
   */
  private void btnKundeFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnKundeFetchActionPerformed
    try {
      if ( fldSucheEmail.getText().isEmpty() ) throw new YUserException( "Es muß wenistens der Anfang der Kundennummer angegeben werden." );
      roKunde.fetch( fldSucheEmail.getText() );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnKundeFetchActionPerformed

  /**
   * Refuses to clear the record while it has unsaved changes, so reset can't silently drop edits;
   * the user must post or revert first.
   */
  private void btnKundeResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnKundeResetActionPerformed
    try {
      if ( roKunde.hasChanged() ) throw new YUserException( "Letzte Änderung erst speichern oder verwerfen." );
      roKunde.reset();
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnKundeResetActionPerformed

  /**
   * Reverting and posting pass any YException from the record to the session, and the panel's
   * fields stay as the record leaves them.
   */
  private void btnKundeRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnKundeRevertActionPerformed
    try {
      roKunde.revert();
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnKundeRevertActionPerformed

  private void btnKundePostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnKundePostActionPerformed
    try {
      roKunde.post();
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnKundePostActionPerformed

  /**
   * kunde_id is null while no customer has been fetched or saved, and that case is refused before
   * the fetch. The produktiv parameter is set before fetch so that this fetch already uses the
   * current checkbox state.
   */
  private void btnAntwortenFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAntwortenFetchActionPerformed
    try {
      YFieldValue fvKundeId = roKunde.getFieldValue( "kunde_id" );
      if ( fvKundeId.isNull() ) throw new YUserException( "Es muß erst ein Kunde angelegt oder gesucht werden." );
      rlKundenantworten.setProduktivParamValue( cbFetchProduktiv.isSelected() );
      rlKundenantworten.fetch( fvKundeId.getValueAsInt() );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnAntwortenFetchActionPerformed

  /**
   * Only the answer list is reverted or posted here; the customer record has its own buttons.
   */
  private void btnAntwortenRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAntwortenRevertActionPerformed
    try {
      rlKundenantworten.revert();
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnAntwortenRevertActionPerformed

  private void btnAntwortenPostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAntwortenPostActionPerformed
    try {
      rlKundenantworten.post();
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnAntwortenPostActionPerformed

  /**
   * Leaving for the rating tab is refused while customer or answers are changed. On that refusal
   * the selection is set back, which fires this listener again; the new selection is not
   * panProduktbewertung, so the second call throws nothing and the loop ends there. Any other
   * YException from hasChanged is shown and the rating tab stays selected.
   */
  private void tabTestStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_tabTestStateChanged
    try {
      if ( tabTest.getSelectedComponent() == panProduktbewertung && ( roKunde.hasChanged() || rlKundenantworten.hasChanged() ) )
        throw new YUserException( "Änderungen auf der Antwortseite erst speichern oder verwerfen !" );
    }
    catch ( YUserException e ) {
      session.showYException( this, e );
      tabTest.setSelectedComponent( panFragenUndAntworten );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_tabTestStateChanged

  /**
   * A null active row means no preset is selected and is reported to the user; otherwise the
   * preset's "code" value replaces the whole text of fldAntwort.
   */
  private void btnGetCodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGetCodeActionPerformed
    try {
      YRowValues rowValues = srlKundenAntwortvorgaben.getActiveRowValues();
      if ( rowValues == null ) throw new YUserException( "Erst eine Antwortvorgabe auswählen !" );
      fldAntwort.setText( rowValues.getAsString( "code" ) );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnGetCodeActionPerformed

  /**
   * Builds the call arguments: flags bits 1, 2 and 4 from the output checkboxes, 8 for the model
   * mode and 0x10 for the component mode. For example Teilbewertungen with the model mode gives
   * 1|8 = 9 and filterId = modellId; all three checkboxes with the component mode give 0x17 = 23
   * and filterId = produktId. In the "Alles" mode filterId and the mode bits stay 0.
   */
  private void btnBewertungenFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBewertungenFetchActionPerformed
    int artId = 0, filterId = 0, flags = 0, station_nr = 0;
    try {
      YFieldValue fvKundeId = roKunde.getFieldValue( "kunde_id" );
      if ( fvKundeId.isNull() ) throw new YUserException( "Es muß erst ein Kunde angelegt oder gesucht werden." );
      
      // Flags
      if ( cbTeilbewertungen.isSelected() ) flags |= 1;
      if ( cbGroesser1.isSelected() ) flags |= 2;
      if ( cbAlles.isSelected() ) flags |= 4;
      
      // Modell bewerten:
      if ( rbModellBewerten.isSelected() ) {
        filterId = modellId;
        flags |= 8;      
      }
      // Komponenten für Produkt bewerten:
      else if ( rbKomponentenBewerten.isSelected() ) {
        // The component branch sets artId from komponente_id; the product type fallback below runs
        // only while artId is still 0.
        filterId = produktId;
        flags |= 0x10;     
        YRowValues rvKomponente = (YRowValues)cmbKomponente.getSelectedItem();
        if ( rvKomponente == null ) throw new YUserException( "Es muß erst eine Komponente ausgewählt werden." );
        artId = rvKomponente.getAsInt( "komponente_id" );
      }
      // Alles oder Modell bewerten: Produktart verwenden
      if ( artId == 0 ) {
        YRowValues rvProduktart = (YRowValues)cmbProduktart.getSelectedItem();
        if ( rvProduktart == null ) throw new YUserException( "Es muß erst eine Produktart ausgewählt werden." );
        artId = rvProduktart.getAsInt( "produktart_id" );
      }
      // Any NumberFormatException, e.g. for "abc" or for "99999999999", which is beyond int range,
      // becomes a user error with the parser's message, and the fetch is not run.
      if ( ! fldStationNr.getText().isEmpty() )
        try {
          // The station number is read as a decimal, so "010" is 10.
          station_nr = Integer.parseInt( fldStationNr.getText() );
        }
        catch ( NumberFormatException ne ) {
          throw new YUserException( ne.getMessage() );
        }
      // kunde_id is read again here as int; artId is never 0 here unless the chosen combo entry
      // itself holds 0.
      dlProduktbewertungen.fetch( artId, filterId, fvKundeId.getValueAsInt(), flags, station_nr );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnBewertungenFetchActionPerformed

  /**
   * Passes the selected product type id to the model dialog, or 0 when no product type is chosen.
   * A cancelled dialog returns false and leaves modellId and fldModell as they were.
   */
  private void btnModellsucheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModellsucheActionPerformed
    int produktartId = 0;
    try {
      YRowValues rvProduktart = (YRowValues)cmbProduktart.getSelectedItem();
      if ( rvProduktart != null ) produktartId = rvProduktart.getAsInt( "produktart_id" );
      if ( dlgModellSuche == null ) dlgModellSuche = new DlgModellSuche( parentFrame, session );
      if ( ! dlgModellSuche.execute( produktartId, 0 ) ) return;
      modellId = dlgModellSuche.getSelectedId();
      fldModell.setText( dlgModellSuche.getSelectedAsString() );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnModellsucheActionPerformed

  /**
   * The product dialog gets no product type; like the model search it keeps the previous produktId
   * and text when execute returns false.
   */
  private void btnProduktsucheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProduktsucheActionPerformed
    try {
      if ( dlgProduktSuche == null ) dlgProduktSuche = new DlgProduktSuche( parentFrame, session );
      if ( ! dlgProduktSuche.execute() ) return;
      produktId = dlgProduktSuche.getSelectedId();
      fldProdukt.setText( dlgProduktSuche.getSelectedAsString() );
    }
    catch ( YException e ) {
      session.showYException( this, e );
    }
  }//GEN-LAST:event_btnProduktsucheActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup bgBewertungsfilter;
  private javax.swing.JButton btnAntwortenFetch;
  private javax.swing.JButton btnAntwortenPost;
  private javax.swing.JButton btnAntwortenRevert;
  private javax.swing.JButton btnBewertungenFetch;
  private javax.swing.JButton btnGetCode;
  private javax.swing.JButton btnKundeFetch;
  private javax.swing.JButton btnKundePost;
  private javax.swing.JButton btnKundeReset;
  private javax.swing.JButton btnKundeRevert;
  private javax.swing.JButton btnModellsuche;
  private javax.swing.JButton btnProduktsuche;
  private javax.swing.JCheckBox cbAlles;
  private javax.swing.JCheckBox cbFetchProduktiv;
  private javax.swing.JCheckBox cbGroesser1;
  private javax.swing.JCheckBox cbTeilbewertungen;
  /**
   * Holds the session's "komponenten" list; read only in component mode.
   */
  private javax.swing.JComboBox cmbKomponente;
  /**
   * Holds the session's "produktarten" list; read by both the rating fetch and the model search.
   */
  private javax.swing.JComboBox cmbProduktart;
  private javax.swing.Box.Filler filler1;
  private javax.swing.Box.Filler filler2;
  private javax.swing.JTextField fldAntwort;
  private javax.swing.JTextField fldEmail;
  private javax.swing.JTextField fldModell;
  private javax.swing.JTextField fldProdukt;
  private javax.swing.JTextField fldStationNr;
  private javax.swing.JTextField fldSucheEmail;
  /**
   * Named "pflichtblock", so it shows that answer field in the input area.
   */
  private javax.swing.JCheckBox jCheckBox1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  /**
   * Named "frage"; shows the question text of the current answer.
   */
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JToolBar jToolBar1;
  private javax.swing.JLabel lblFrageblock;
  private javax.swing.JLabel lblStationNr;
  private javax.swing.JPanel panAntworteingabe;
  private javax.swing.JPanel panAntworten;
  private javax.swing.JPanel panBewertungsfilter;
  private javax.swing.JPanel panFragenUndAntworten;
  private javax.swing.JPanel panKunde;
  private javax.swing.JPanel panKundenantwort;
  private javax.swing.JPanel panProduktbewertung;
  private javax.swing.JRadioButton rbAllesBewerten;
  private javax.swing.JRadioButton rbKomponentenBewerten;
  private javax.swing.JRadioButton rbModellBewerten;
  private javax.swing.JScrollPane scrlAntwortvorgaben;
  private javax.swing.JScrollPane scrlKundenantworten;
  private javax.swing.JScrollPane scrlProduktartfragen;
  private javax.swing.JScrollPane scrlProduktbewertungen;
  private javax.swing.JSplitPane spltKundenantworten;
  private javax.swing.JTabbedPane tabTest;
  private javax.swing.JToolBar tbFragen;
  private javax.swing.JToolBar tbProduktsuche;
  /**
   * Named "antwortvorgaben"; btnGetCodeActionPerformed reads its active row through
   * srlKundenAntwortvorgaben.
   */
  private javax.swing.JTable tblAntwortvorgaben;
  private javax.swing.JTable tblKundenantworten;
  /**
   * Named "produktartfragen"; shows the product types listed by srlProduktartfragen.
   */
  private javax.swing.JTable tblProduktartfragen;
  /**
   * Bound to dlProduktbewertungen; its columns come from the display fields set in the
   * constructor.
   */
  private javax.swing.JTable tblProduktbewertungen;
  // End of variables declaration//GEN-END:variables
}
