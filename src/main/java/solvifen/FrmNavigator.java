/*
 * Builds and runs the application's main window, a tabbed frame whose " Produkte ..." tab holds
 * four sub-tabs (model upkeep, product search and editing, product checks, dealer product
 * selection), followed by the Fragen, Bewertungen and Test tabs. The constructor first lets
 * initComponents create every widget, then wires data-backed row lists to the tables through
 * YJTableManager and swaps placeholder combo box models for database rows. The shared session is
 * handed to every panel and row list, and each handler reports a YException through
 * session.showYException so errors never leave the event thread. Menu items open secondary frames
 * that are created once and reused. Quitting, from the window or the menu, goes through
 * exitSolvifen, which refuses to exit while edits are unsaved.
 */
package solvifen;

import jLibY.base.YException;
import jLibY.base.YUserException;
import jLibY.database.YRowValues;
import jLibY.swing.Utils;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJTableManager;

import javax.swing.JOptionPane;

import solvifen.dbobjects.YDLProduktpruefungen;
import solvifen.dbobjects.YRLHaendler;
import solvifen.dbobjects.YRLHersteller;
import solvifen.dbobjects.YRLModelle;
import solvifen.dbobjects.YSRLHaendlerprodukte;
import solvifen.forms.FrmFragebloecke;
import solvifen.forms.FrmHersteller;
import solvifen.forms.FrmKomponenten;
import solvifen.forms.FrmProduktarten;
import solvifen.forms.FrmProdukteigenschaften;
import solvifen.panels.PanBewertungen;
import solvifen.panels.PanFragen;
import solvifen.panels.PanProdukt;
import solvifen.panels.PanTest;
import solvifen.panels.SPanProdukte;
import solvifen.tools.FrmSitzkomfort;
import solvifen.tools.utils;

/**
 * Das Hauptfenster der Anwendung
 */
public class FrmNavigator extends javax.swing.JFrame {

    /**
     * Shared by every panel, row list and secondary frame built here; also the single channel
     * every handler uses to show a YException to the user.
     */
    private YVMKPSession session;
    /**
     * Model rows shown in tblModelle; the Modelle filter row controls what fetch loads, the append
     * handler fills its foreign keys, and exitSolvifen checks it for unsaved changes.
     */
    private YRLModelle rlModelle;
    /**
     * Dealer rows; the active dealer row supplies the haendler_id that
     * btnHaendlerprodukteFetchActionPerformed hands to srlHaendlerprodukte.
     */
    private YRLHaendler rlHaendler;
    /**
     * Manufacturer rows shown in tblHersteller; srlHaendlerprodukte is built on top of this list,
     * so fetching it is also how the product selection is loaded.
     */
    private YRLHersteller rlHersteller;
    /**
     * Product selection for one dealer, built from rlHersteller; its "auswahl" column is set in
     * bulk by the "Alle +" and "Alle -" buttons and saved or reverted independently of the dealer
     * list.
     */
    private YSRLHaendlerprodukte srlHaendlerprodukte;
    /**
     * Search panel on the left of the split; only its selected id is read, when the product fetch
     * button is pressed.
     */
    private SPanProdukte spanProdukte;
    private PanFragen panFragen;
    /**
     * Editor on the right of the split; its hasChanged result blocks both loading another product
     * and quitting.
     */
    private PanProdukt panProdukt;
    private PanBewertungen panBewertungen;
    private PanTest panTest;
    /**
     * Check results for one product type, reloaded on demand with the id taken from cmbProduktart.
     */
    private YDLProduktpruefungen dlProduktpruefungen;
    /**
     * This field and the five below stay null until their menu item is first used; after that the
     * same frame instance is hidden, restored and shown again rather than rebuilt.
     */
    private FrmProduktarten frmProduktarten;
    private FrmProdukteigenschaften frmProduktarteigenschaften;
    private FrmFragebloecke frmFragebloecke;
    private FrmHersteller frmHersteller;
    private FrmKomponenten frmKomponenten;
    private FrmSitzkomfort frmSitzkomfort;

    /**
     * Constructor
     * @param session
     * @throws YException Datenbank- oder Anwendungsfehler
     */
    public FrmNavigator( YVMKPSession session ) throws YException {
        // Must run first: it creates panProduktsuche, spltProduktBearbeiten, the combo boxes, the
        // tables and tabSolvifen, all of which the following lines dereference.
        initComponents();

        this.session = session;

        // The search panel fills the center of panProduktsuche, whose north edge already holds the
        // toolbar with the fetch button.
        spanProdukte = new SPanProdukte( session );
        panProduktsuche.add( spanProdukte, java.awt.BorderLayout.CENTER );

        // The editor receives this frame and the session and becomes the right half of the "...
        // bearbeiten" split, next to the search panel.
        panProdukt = new PanProdukt( this, session );
        spltProduktBearbeiten.setRightComponent( panProdukt );

        // Replaces the four placeholder strings set in initComponents; from here on
        // getSelectedItem returns YRowValues, which btnPruefungenFetchActionPerformed casts
        // without checking the type.
        cmbProduktart.setModel( new YComboBoxModel( session.getRowObjectList( "produktarten" ) ) );
        // These two combo boxes filter the Modelle tab and preset the foreign keys of appended
        // models; both handlers cast their items to YRowValues.
        cmbModelleHersteller.setModel( new YComboBoxModel( session.getRowObjectList( "hersteller" ), false ) );
        cmbModelleProduktart.setModel( new YComboBoxModel( session.getRowObjectList( "produktarten" ), false ) );

        rlModelle = new YRLModelle( session );
        // The display fields pick and order the visible columns of tblModelle before the table
        // manager binds the list to the table.
        rlModelle.setDispFields( new String[] { "hersteller", "produktart", "code", "modellbezeichnung" } );
        YJTableManager.createTableManager( tblModelle, rlModelle );

        dlProduktpruefungen = new YDLProduktpruefungen( session );
        // Seven columns are named here, while the placeholder model set in initComponents has
        // four; the table manager binds tblProduktpruefungen to this list.
        dlProduktpruefungen.setDispFields(
              new String[] { "typ", "hersteller", "vmkid", "code", "fehlt", "typfehler", "vorgabefehler" } );
        YJTableManager.createTableManager( tblProduktpruefungen, dlProduktpruefungen );

        rlHaendler = new YRLHaendler( session );
        // Dealer names are shown read-only in this table; the column definition is changed before
        // the table manager is created for it.
        rlHaendler.getColumnDefinition( "bezeichnung" ).setEditable( false );
        rlHaendler.setDispFields( new String[] { "bezeichnung", "haendlerprodukte" } );
        YJTableManager.createTableManager( tblHaendler, rlHaendler );

        rlHersteller = new YRLHersteller( session );
        rlHersteller.setDispFields( new String[] { "name" } );
        YJTableManager.createTableManager( tblHersteller, rlHersteller );

        // Built from rlHersteller instead of the session, which ties the product selection to the
        // manufacturer list loaded in the neighbouring table.
        srlHaendlerprodukte = new YSRLHaendlerprodukte( rlHersteller );
        // Only the "auswahl" column is changed by this frame's own code, through setAllAuswahl in
        // the two bulk buttons.
        srlHaendlerprodukte.setDispFields(
              new String[] { "auswahl", "vmkid", "typ", "vmktyp2", "ausfuehrung_von_vmkid" } );
        YJTableManager.createTableManager( tblHaendlerprodukte, srlHaendlerprodukte );

        // Appended after the " Produkte ..." tab added in initComponents, so the top-level tab
        // order is Produkte, Fragen, Bewertungen, Test.
        panFragen = new PanFragen( this, session );
        tabSolvifen.addTab( "Fragen", panFragen );

        // Tab 'Bewertungen'
        panBewertungen = new PanBewertungen( session );
        // PanBewertungen is the only one of these three tab panels that receives the session
        // without this frame.
        tabSolvifen.addTab( "Bewertungen", panBewertungen );

        // Tab 'Test'
        panTest = new PanTest( this, session );
        tabSolvifen.addTab( "Test", panTest );

        // Opens the window on the "... bearbeiten" sub-tab instead of the first sub-tab, Modelle.
        tabProdukte.setSelectedComponent( spltProduktBearbeiten );
    }

    /**
     * Solvifen beenden.
     */
    private void exitSolvifen() {
        // Checks run in a fixed order: the product editor, then the models, then the three
        // selection lists together; the first list with unsaved changes stops the check and only
        // its message is shown.
        try {
            if( panProdukt.hasChanged() ) {
                throw new YUserException( "Änderungen am Produkt bitte erst speichern oder verwerfen." );
            }
            if( rlModelle.hasChanged() ) {
                throw new YUserException( "Änderungen an den Modellen bitte erst speichern oder verwerfen." );
            }
            // The dealer list, the manufacturer list and the product selection share one message
            // because all three belong to the "... auswählen" sub-tab.
            if( rlHaendler.hasChanged() ||
                  rlHersteller.hasChanged() ||
                  srlHaendlerprodukte.hasChanged() ) {
                throw new YUserException( "Änderungen an der Produktauswahl bitte erst speichern oder verwerfen." );
            }
        }
        catch( YException e ) {
            // Returning here leaves the application running; since the frame's default close does
            // nothing, the window also stays open.
            session.showYException( this, e );
            return;
        }
        // Ends the whole JVM, so any open secondary frame closes with it and no later cleanup in
        // this method runs.
        System.exit( 0 );
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each widget is created first; the steps below only configure and nest them, and the
        // constructor relies on all of them existing afterwards.
        tabSolvifen = new javax.swing.JTabbedPane();
        tabProdukte = new javax.swing.JTabbedPane();
        panModelle = new javax.swing.JPanel();
        panModelleControl = new javax.swing.JPanel();
        panModelleFilter = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        cmbModelleHersteller = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        cmbModelleProduktart = new javax.swing.JComboBox<>();
        fldModellSucheModellbezeichnung = new javax.swing.JTextField();
        btnModelleFetch = new javax.swing.JButton();
        panModelleButtons = new javax.swing.JPanel();
        btnModelleAppend = new javax.swing.JButton();
        btnModelleClear = new javax.swing.JButton();
        btnModelleRevert = new javax.swing.JButton();
        btnModellePost = new javax.swing.JButton();
        scrlModelle = new javax.swing.JScrollPane();
        tblModelle = new javax.swing.JTable();
        spltProduktBearbeiten = new javax.swing.JSplitPane();
        panProduktsuche = new javax.swing.JPanel();
        tbProduktsuche = new javax.swing.JToolBar();
        // A filler with zero minimum and preferred width and a maximum width of 32767 takes up all
        // spare toolbar space, which pushes the fetch button that follows it to the right edge.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        btnProduktHolen = new javax.swing.JButton();
        panProduktpruefungen = new javax.swing.JPanel();
        tbProduktpruefungen = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        cmbProduktart = new javax.swing.JComboBox<>();
        btnPruefungenFetch = new javax.swing.JButton();
        scrlProduktpruefungen = new javax.swing.JScrollPane();
        tblProduktpruefungen = new javax.swing.JTable();
        panHaendlerprodukte = new javax.swing.JPanel();
        tbHaendler = new javax.swing.JToolBar();
        btnHaendlerFetch = new javax.swing.JButton();
        btnHaendlerRevert = new javax.swing.JButton();
        btnHaendlerPost = new javax.swing.JButton();
        // Same stretching filler, so btnHaendlerprodukteFetch sits at the far right of the dealer
        // toolbar, apart from the fetch, revert and save buttons.
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        btnHaendlerprodukteFetch = new javax.swing.JButton();
        scrlHaendler = new javax.swing.JScrollPane();
        tblHaendler = new javax.swing.JTable();
        scrlHersteller = new javax.swing.JScrollPane();
        tblHersteller = new javax.swing.JTable();
        tbHaendlerprodukte = new javax.swing.JToolBar();
        btnHaendlerprodukteAlle = new javax.swing.JButton();
        btnHaendlerprodukteKeins = new javax.swing.JButton();
        btnHaendlerprodukteRevert = new javax.swing.JButton();
        btnHaendlerproduktePost = new javax.swing.JButton();
        scrlHaendlerprodukte = new javax.swing.JScrollPane();
        tblHaendlerprodukte = new javax.swing.JTable();
        mnuMain = new javax.swing.JMenuBar();
        mnuSolvifen = new javax.swing.JMenu();
        mniBeenden = new javax.swing.JMenuItem();
        mnuKlassifizierung = new javax.swing.JMenu();
        mnuProduktarten = new javax.swing.JMenu();
        mniProduktarten = new javax.swing.JMenuItem();
        mniProduktarteigenschaften = new javax.swing.JMenuItem();
        mniHersteller = new javax.swing.JMenuItem();
        mniFragebloecke = new javax.swing.JMenuItem();
        mniKomponenten = new javax.swing.JMenuItem();
        mnuTools = new javax.swing.JMenu();
        mniSitzkomfortrechner = new javax.swing.JMenuItem();

        // The default close is disabled so that a close request goes through formWindowClosing and
        // exitSolvifen, which can refuse to quit while edits are unsaved; with EXIT_ON_CLOSE
        // the frame would close without that check.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Radwerk Produktdaten");
        // The only close path: because the default close does nothing, this listener hands every
        // close request to formWindowClosing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        panModelle.setLayout(new java.awt.BorderLayout());

        // Two rows of equal height: the filter controls above, the append, clear, revert and save
        // buttons below.
        panModelleControl.setLayout(new java.awt.GridLayout(2, 1));

        panModelleFilter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4.setText("Hersteller: ");
        panModelleFilter.add(jLabel4);

        cmbModelleHersteller.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Wired to an empty handler; the model list is reloaded only by the fetch button, not by
        // changing the manufacturer.
        cmbModelleHersteller.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbModelleHerstellerActionPerformed(evt);
            }
        });
        panModelleFilter.add(cmbModelleHersteller);

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel5.setText("Produktart: ");
        panModelleFilter.add(jLabel5);

        cmbModelleProduktart.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        panModelleFilter.add(cmbModelleProduktart);

        // A FlowLayout sizes components by preferred size, so this fixes the search field at 220
        // by 19 pixels whatever text it holds.
        fldModellSucheModellbezeichnung.setPreferredSize(new java.awt.Dimension(220, 19));
        panModelleFilter.add(fldModellSucheModellbezeichnung);

        // getResource returns null for a missing icon, and ImageIcon fails on a null URL, so every
        // icon path here must exist on the classpath.
        btnModelleFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnModelleFetch.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnModelleFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModelleFetchActionPerformed(evt);
            }
        });
        panModelleFilter.add(btnModelleFetch);

        panModelleControl.add(panModelleFilter);

        panModelleButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The Modelle buttons are appended, cleared, reverted and saved in this order, left to
        // right.
        btnModelleAppend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
        btnModelleAppend.setToolTipText("Neues Modell hinzufügen");
        btnModelleAppend.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnModelleAppend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModelleAppendActionPerformed(evt);
            }
        });
        panModelleButtons.add(btnModelleAppend);

        btnModelleClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
        btnModelleClear.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnModelleClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModelleClearActionPerformed(evt);
            }
        });
        panModelleButtons.add(btnModelleClear);

        btnModelleRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
        btnModelleRevert.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnModelleRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModelleRevertActionPerformed(evt);
            }
        });
        panModelleButtons.add(btnModelleRevert);

        btnModellePost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
        btnModellePost.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnModellePost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModellePostActionPerformed(evt);
            }
        });
        panModelleButtons.add(btnModellePost);

        panModelleControl.add(panModelleButtons);

        panModelle.add(panModelleControl, java.awt.BorderLayout.PAGE_START);

        // The table sits in a scroll pane in the center, so it takes all space left under the two
        // control rows.
        scrlModelle.setViewportView(tblModelle);

        panModelle.add(scrlModelle, java.awt.BorderLayout.CENTER);

        tabProdukte.addTab("Modelle", panModelle);

        // An eight-pixel divider between the search panel and the product editor; the editor is
        // added to the right side later by the constructor.
        spltProduktBearbeiten.setDividerSize(8);

        panProduktsuche.setLayout(new java.awt.BorderLayout());

        tbProduktsuche.setFloatable(false);
        tbProduktsuche.setRollover(true);
        tbProduktsuche.add(filler1);

        // Fetches the product selected in the search panel into the editor; its handler first
        // checks the editor for unsaved changes.
        btnProduktHolen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/uebergeben.png"))); // NOI18N
        btnProduktHolen.setToolTipText("Ausgewähltes Produkt holen");
        btnProduktHolen.setFocusable(false);
        btnProduktHolen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnProduktHolen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnProduktHolen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProduktHolenActionPerformed(evt);
            }
        });
        tbProduktsuche.add(btnProduktHolen);

        panProduktsuche.add(tbProduktsuche, java.awt.BorderLayout.NORTH);

        // Only the left side is set here; the right side is filled by the constructor with the
        // PanProdukt instance.
        spltProduktBearbeiten.setLeftComponent(panProduktsuche);

        tabProdukte.addTab("... bearbeiten", spltProduktBearbeiten);

        panProduktpruefungen.setLayout(new java.awt.BorderLayout());

        tbProduktpruefungen.setFloatable(false);
        tbProduktpruefungen.setRollover(true);

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Produktart: ");
        tbProduktpruefungen.add(jLabel2);

        // Placeholder items only; the constructor replaces this model with the produktarten rows.
        cmbProduktart.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tbProduktpruefungen.add(cmbProduktart);

        btnPruefungenFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnPruefungenFetch.setFocusable(false);
        btnPruefungenFetch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnPruefungenFetch.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnPruefungenFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPruefungenFetchActionPerformed(evt);
            }
        });
        tbProduktpruefungen.add(btnPruefungenFetch);

        panProduktpruefungen.add(tbProduktpruefungen, java.awt.BorderLayout.PAGE_START);

        // A four-by-four empty placeholder model, replaced in practice once the constructor binds
        // dlProduktpruefungen to this table.
        tblProduktpruefungen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        scrlProduktpruefungen.setViewportView(tblProduktpruefungen);

        panProduktpruefungen.add(scrlProduktpruefungen, java.awt.BorderLayout.CENTER);

        tabProdukte.addTab("... prüfen", panProduktpruefungen);

        // A grid with toolbars in row 0 and three tables in row 1; the row-1 cells share spare
        // width by weightx 0.4, 0.2 and 0.4, so of 500 extra pixels the dealers get 200, the
        // manufacturers 100 and the selection 200.
        panHaendlerprodukte.setLayout(new java.awt.GridBagLayout());

        tbHaendler.setFloatable(false);
        tbHaendler.setRollover(true);

        btnHaendlerFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnHaendlerFetch.setToolTipText("Händler holen");
        btnHaendlerFetch.setFocusable(false);
        btnHaendlerFetch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerFetch.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerFetchActionPerformed(evt);
            }
        });
        tbHaendler.add(btnHaendlerFetch);

        btnHaendlerRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
        btnHaendlerRevert.setToolTipText("Änderungen verwerfen");
        btnHaendlerRevert.setFocusable(false);
        btnHaendlerRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerRevertActionPerformed(evt);
            }
        });
        tbHaendler.add(btnHaendlerRevert);

        btnHaendlerPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
        // Tooltip of the dealer save button; the handler posts rlHaendler.
        btnHaendlerPost.setToolTipText("Ämderungen speichern");
        btnHaendlerPost.setFocusable(false);
        btnHaendlerPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerPost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerPostActionPerformed(evt);
            }
        });
        tbHaendler.add(btnHaendlerPost);
        tbHaendler.add(filler2);

        btnHaendlerprodukteFetch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/uebergeben.png"))); // NOI18N
        btnHaendlerprodukteFetch.setToolTipText("Produktauswahl für Händler holen");
        btnHaendlerprodukteFetch.setFocusable(false);
        btnHaendlerprodukteFetch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerprodukteFetch.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerprodukteFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerprodukteFetchActionPerformed(evt);
            }
        });
        tbHaendler.add(btnHaendlerprodukteFetch);

        // Default constraints place this first component at column 0, row 0, one cell wide, so the
        // dealer toolbar spans only the dealer table's column and leaves column 1 of row 0 empty.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panHaendlerprodukte.add(tbHaendler, gridBagConstraints);

        scrlHaendler.setBorder(javax.swing.BorderFactory.createTitledBorder("Händler"));
        scrlHaendler.setViewportView(tblHaendler);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        // weighty 1.0 on all three tables makes row 1 absorb all vertical space, while the toolbar
        // row keeps its preferred height.
        gridBagConstraints.weighty = 1.0;
        panHaendlerprodukte.add(scrlHaendler, gridBagConstraints);

        scrlHersteller.setBorder(javax.swing.BorderFactory.createTitledBorder("Hersteller (Marken)"));
        scrlHersteller.setViewportView(tblHersteller);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 1.0;
        panHaendlerprodukte.add(scrlHersteller, gridBagConstraints);

        tbHaendlerprodukte.setFloatable(false);
        tbHaendlerprodukte.setRollover(true);

        // The two text buttons set or clear the selection flag on every row of the product
        // selection at once.
        btnHaendlerprodukteAlle.setText("Alle +");
        btnHaendlerprodukteAlle.setFocusable(false);
        btnHaendlerprodukteAlle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerprodukteAlle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerprodukteAlle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerprodukteAlleActionPerformed(evt);
            }
        });
        tbHaendlerprodukte.add(btnHaendlerprodukteAlle);

        btnHaendlerprodukteKeins.setText("Alle -");
        btnHaendlerprodukteKeins.setFocusable(false);
        btnHaendlerprodukteKeins.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerprodukteKeins.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerprodukteKeins.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerprodukteKeinsActionPerformed(evt);
            }
        });
        tbHaendlerprodukte.add(btnHaendlerprodukteKeins);

        btnHaendlerprodukteRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
        btnHaendlerprodukteRevert.setToolTipText("Änderungen verwerfen");
        btnHaendlerprodukteRevert.setFocusable(false);
        btnHaendlerprodukteRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerprodukteRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerprodukteRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerprodukteRevertActionPerformed(evt);
            }
        });
        tbHaendlerprodukte.add(btnHaendlerprodukteRevert);

        btnHaendlerproduktePost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
        btnHaendlerproduktePost.setToolTipText("Produktauswahl speichern");
        btnHaendlerproduktePost.setFocusable(false);
        btnHaendlerproduktePost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHaendlerproduktePost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHaendlerproduktePost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHaendlerproduktePostActionPerformed(evt);
            }
        });
        tbHaendlerprodukte.add(btnHaendlerproduktePost);

        // Placed explicitly at column 2, row 0, so this toolbar sits above the product selection
        // table rather than beside the dealer toolbar.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panHaendlerprodukte.add(tbHaendlerprodukte, gridBagConstraints);

        scrlHaendlerprodukte.setBorder(javax.swing.BorderFactory.createTitledBorder("Produktauswahl"));
        scrlHaendlerprodukte.setViewportView(tblHaendlerprodukte);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 1.0;
        panHaendlerprodukte.add(scrlHaendlerprodukte, gridBagConstraints);

        tabProdukte.addTab("... auswählen", panHaendlerprodukte);

        // Added before the constructor appends its three tabs, which makes this nested tabbed pane
        // the first top-level tab.
        tabSolvifen.addTab(" Produkte ...", tabProdukte);

        getContentPane().add(tabSolvifen, java.awt.BorderLayout.CENTER);

        // Alt+V opens this menu; "Beenden" inside it reuses the letter e, which does not clash
        // with the Einrichten menu because mnemonics of menu items only apply within their open
        // menu.
        mnuSolvifen.setMnemonic('v');
        mnuSolvifen.setText("Solvifen");

        // Quitting from the menu follows the same checked path as closing the window.
        mniBeenden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/beenden.png"))); // NOI18N
        mniBeenden.setMnemonic('e');
        mniBeenden.setText("Beenden");
        mniBeenden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniBeendenActionPerformed(evt);
            }
        });
        mnuSolvifen.add(mniBeenden);

        mnuMain.add(mnuSolvifen);

        mnuKlassifizierung.setMnemonic('e');
        mnuKlassifizierung.setText("Einrichten");

        mnuProduktarten.setText("Produktarten");

        mniProduktarten.setMnemonic('p');
        mniProduktarten.setText("Definitionen ...");
        mniProduktarten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniProduktartenActionPerformed(evt);
            }
        });
        mnuProduktarten.add(mniProduktarten);

        mniProduktarteigenschaften.setText("Eigenschaften ...");
        mniProduktarteigenschaften.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniProduktarteigenschaftenActionPerformed(evt);
            }
        });
        mnuProduktarten.add(mniProduktarteigenschaften);

        mnuKlassifizierung.add(mnuProduktarten);

        mniHersteller.setText("Hersteller ...");
        mniHersteller.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniHerstellerActionPerformed(evt);
            }
        });
        mnuKlassifizierung.add(mniHersteller);

        mniFragebloecke.setText("Frageblöcke ...");
        mniFragebloecke.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniFragebloeckeActionPerformed(evt);
            }
        });
        mnuKlassifizierung.add(mniFragebloecke);

        mniKomponenten.setText("Komponenten ...");
        mniKomponenten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniKomponentenActionPerformed(evt);
            }
        });
        mnuKlassifizierung.add(mniKomponenten);

        mnuMain.add(mnuKlassifizierung);

        mnuTools.setText("Tools");

        // This item's handler needs no session and does not catch YException, unlike the other
        // menu handlers.
        mniSitzkomfortrechner.setIcon(new javax.swing.ImageIcon(getClass().getResource("/solvifen/icons/einstellungen.png"))); // NOI18N
        mniSitzkomfortrechner.setText("Sitzkomfortrechner");
        mniSitzkomfortrechner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSitzkomfortrechnerActionPerformed(evt);
            }
        });
        mnuTools.add(mniSitzkomfortrechner);

        mnuMain.add(mnuTools);

        // Installs the menu bar on the frame; without this call the three menus would exist but
        // not be shown.
        setJMenuBar(mnuMain);
    } // </editor-fold>//GEN-END:initComponents

    /**
     * Close requests end up here; if exitSolvifen returns, nothing else happens and the window
     * stays visible.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        exitSolvifen();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Same checks as closing the window, so neither path can skip the unsaved-change test.
     */
    private void mniBeendenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniBeendenActionPerformed
        exitSolvifen();
    }//GEN-LAST:event_mniBeendenActionPerformed

    /**
     * If the constructor throws, the field stays null and the next click tries to build the frame
     * again; the catch keeps the error inside this handler.
     */
    private void mniProduktartenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniProduktartenActionPerformed
        try {
            if(frmProduktarten == null ){
                frmProduktarten = new FrmProduktarten( session );
            }
            else{
                // Hiding first, then resetting the state to NORMAL, restores a minimized frame,
                // and the following setVisible and toFront bring it back in front of the main
                // window.
                frmProduktarten.setVisible( false );
                frmProduktarten.setState( java.awt.Frame.NORMAL );
            }
            frmProduktarten.setVisible( true );
            frmProduktarten.toFront();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_mniProduktartenActionPerformed

    /**
     * Same create-once, then restore-and-raise pattern as the product type frame, for the
     * properties frame.
     */
    private void mniProduktarteigenschaftenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniProduktarteigenschaftenActionPerformed
        try {
            if(frmProduktarteigenschaften == null) {
                frmProduktarteigenschaften = new FrmProdukteigenschaften( session );
            }
            else {
                frmProduktarteigenschaften.setVisible( false );
                frmProduktarteigenschaften.setState( java.awt.Frame.NORMAL );
            }
            frmProduktarteigenschaften.setVisible( true );
            frmProduktarteigenschaften.toFront();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_mniProduktarteigenschaftenActionPerformed

    /**
     * Same lazily created and reused frame pattern, for the manufacturer frame; a failed
     * construction leaves the field null for a retry.
     */
    private void mniHerstellerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniHerstellerActionPerformed
        try {
            if(frmHersteller == null ){
                frmHersteller = new FrmHersteller( session );
            }
            else{
                frmHersteller.setVisible( false );
                frmHersteller.setState( java.awt.Frame.NORMAL );
            }
            frmHersteller.setVisible( true );
            frmHersteller.toFront();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_mniHerstellerActionPerformed

    /**
     * Loading over an edited product would lose its changes, so the user must save or discard them
     * before another product is fetched.
     */
    private void btnProduktHolenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProduktHolenActionPerformed
          try {
            if( panProdukt.hasChanged() ) {
                throw new YUserException( "Änderungen am aktuellen Produkt erst sichern oder verwerfen." );
            }
            // The id comes from the search panel as it is; this handler does not check whether a
            // row is selected.
            panProdukt.fetch( spanProdukte.getSelectedId() );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnProduktHolenActionPerformed

    /**
     * Same create-once pattern for the question block frame.
     */
    private void mniFragebloeckeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniFragebloeckeActionPerformed
        try {
            if(frmFragebloecke == null ){
                frmFragebloecke = new FrmFragebloecke( session );
            }
            else{
                frmFragebloecke.setVisible( false );
                frmFragebloecke.setState( java.awt.Frame.NORMAL );
            }
            frmFragebloecke.setVisible( true );
            frmFragebloecke.toFront();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_mniFragebloeckeActionPerformed

    /**
     * getSelectedItem returns null when no product type is selected, which is turned into a user
     * message instead of a null dereference.
     */
    private void btnPruefungenFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPruefungenFetchActionPerformed
          try {
            YRowValues rvProduktart = (YRowValues)cmbProduktart.getSelectedItem();
            if( rvProduktart == null ) {
                throw new YUserException( "Es muß erst eine Produktart ausgewählt werden." );
            }
            // The product type id is read as an int and is the only input to the check list fetch;
            // the selected row supplies it under the key produktart_id.
            dlProduktpruefungen.fetch( rvProduktart.getAsInt( "produktart_id" ) );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnPruefungenFetchActionPerformed

    private void cmbModelleHerstellerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbModelleHerstellerActionPerformed

    }//GEN-LAST:event_cmbModelleHerstellerActionPerformed

    /**
     * An appended model needs both foreign keys, so both combo boxes must have a selection before
     * a row is created.
     */
    private void btnModelleAppendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModelleAppendActionPerformed
          try {
            YRowValues rvHersteller = (YRowValues)cmbModelleHersteller.getSelectedItem();
            YRowValues rvProduktart = (YRowValues)cmbModelleProduktart.getSelectedItem();
            if(( rvHersteller == null )||( rvProduktart == null )) {
                throw new YUserException( "Bitte erst Hersteller und Produktart voreinstellen." );
            }
            // appendRow returns the index of the new row, which then receives the manufacturer and
            // product type ids read as ints from the selected combo rows.
            int iRow = rlModelle.appendRow();
            rlModelle.setFkEmbedded( iRow, "hersteller_id", rvHersteller.getAsInt( "hersteller_id" ));
            rlModelle.setFkEmbedded( iRow, "produktart_id", rvProduktart.getAsInt( "produktart_id" ));
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnModelleAppendActionPerformed

    private void btnModelleRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModelleRevertActionPerformed
         try {
            // A negative index means no row is active, and the handler returns without doing
            // anything or showing a message.
            int iRow = rlModelle.getActiveRowIndex();
            if( iRow < 0 ) return; // nichts getan
            // Only the modellbezeichnung field of the active row is reverted; fireRowValuesChanged
            // then tells the bound table to redraw that row.
            rlModelle.getFieldValue( iRow, "modellbezeichnung" ).revert();
            rlModelle.fireRowValuesChanged( iRow );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnModelleRevertActionPerformed

    private void btnModellePostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModellePostActionPerformed
        try {
            // Writes all pending model changes, including rows appended or cleared since the last
            // fetch; a database error surfaces as a YException in the catch below.
            rlModelle.post();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnModellePostActionPerformed

    private void btnModelleClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModelleClearActionPerformed
          try {
            // Clearing only marks the active row's display values in the list; the message tells
            // the user that the deletion reaches the database only after pressing save.
            rlModelle.clearActiveDispValues();
            JOptionPane.showMessageDialog( this,
                                           "Zum endgültigen Löschen in der Datenbank noch 'Speichern' drücken.",
                                           "Hinweis",
                                           JOptionPane.INFORMATION_MESSAGE );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnModelleClearActionPerformed

    private void btnModelleFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModelleFetchActionPerformed
        try {
            // Old filter values are cleared first so a filter from the previous fetch does not
            // stay active when its control is now empty.
            rlModelle.clearSelectParamValues();
            // Each filter is set only when present: with manufacturer A chosen, no product type
            // and the text "X", the fetch gets just hersteller_id and modellbezeichnung; with
            // nothing chosen and empty text it runs without any filter.
            YRowValues rowValues = (YRowValues)cmbModelleHersteller.getSelectedItem();
            if( rowValues != null ) {
                rlModelle.setSelectParamValue( "hersteller_id", rowValues.getAsString( "hersteller_id" ));
            }
            rowValues = (YRowValues)cmbModelleProduktart.getSelectedItem();
            if( rowValues != null ) {
                rlModelle.setSelectParamValue( "produktart_id", rowValues.getAsString( "produktart_id" ));
            }
            // The search text is passed unchanged, without trimming, so text made only of blanks
            // still counts as a filter.
            String modellbezeichnung = fldModellSucheModellbezeichnung.getText();
            if( ! modellbezeichnung.isEmpty() ) {
                rlModelle.setSelectParamValue( "modellbezeichnung", modellbezeichnung );
            }
            rlModelle.fetch();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnModelleFetchActionPerformed

    /**
     * Same lazily created, reused frame pattern for the component frame.
     */
    private void mniKomponentenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniKomponentenActionPerformed
          try {
            if(frmKomponenten  == null ){
                frmKomponenten = new FrmKomponenten( session );
            }
            else{
                frmKomponenten.setVisible( false );
                frmKomponenten.setState( java.awt.Frame.NORMAL );
            }
            frmKomponenten.setVisible( true );
            frmKomponenten.toFront();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_mniKomponentenActionPerformed

    private void btnHaendlerFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerFetchActionPerformed
        try {
            // Reloads the dealer list; a database error is shown to the user and the list is left
            // to the row list's own handling.
            rlHaendler.fetch();
        }
        catch( YException e ) {
            session.showYException(this, e );
        }
    }//GEN-LAST:event_btnHaendlerFetchActionPerformed

    /**
     * Discards unsaved changes to the dealers.
     */
    private void btnHaendlerRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerRevertActionPerformed
        try {
            // Discards unsaved dealer edits; since only the haendlerprodukte column is editable
            // here, those are the changes this affects.
            rlHaendler.revert();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerRevertActionPerformed

    private void btnHaendlerPostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerPostActionPerformed
        try {
            // Saves dealer edits; exitSolvifen checks this list, so until a post or revert
            // succeeds the application refuses to quit.
            rlHaendler.post();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerPostActionPerformed

    private void btnHaendlerprodukteFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerprodukteFetchActionPerformed
        try {
            // getActiveRowValues returns null when no dealer row is active, which becomes a user
            // message.
            YRowValues rowValues = rlHaendler.getActiveRowValues();
            if( rowValues == null ) {
                throw new YUserException( "Bitte erst einen Händler auswählen." );
            }
            // The dealer id must be set before fetching, because the product selection rows are
            // loaded through rlHersteller, on which srlHaendlerprodukte is built.
            srlHaendlerprodukte.setHaendlerId( rowValues.getAsString( "haendler_id" ));
            rlHersteller.fetch();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerprodukteFetchActionPerformed

    private void btnHaendlerprodukteAlleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerprodukteAlleActionPerformed
        try {
            // Passes true to set the selection flag on every row; the change counts as unsaved for
            // exitSolvifen until it is posted or reverted.
            srlHaendlerprodukte.setAllAuswahl( true );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerprodukteAlleActionPerformed

    private void btnHaendlerprodukteKeinsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerprodukteKeinsActionPerformed
        try {
            // Passes false to clear the selection flag on every row, the counterpart of the "Alle
            // +" button.
            srlHaendlerprodukte.setAllAuswahl( false );
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerprodukteKeinsActionPerformed

    private void btnHaendlerprodukteRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerprodukteRevertActionPerformed
        try {
            // Discards unsaved selection changes, including bulk changes made by the two selection
            // buttons.
            srlHaendlerprodukte.revert();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerprodukteRevertActionPerformed

    private void btnHaendlerproduktePostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHaendlerproduktePostActionPerformed
        try {
            // Saves the product selection; it is saved separately from the dealer list, which has
            // its own save button.
            srlHaendlerprodukte.post();
        }
        catch( YException e ) {
            session.showYException( this, e );
        }
    }//GEN-LAST:event_btnHaendlerproduktePostActionPerformed

    /**
     * FrmSitzkomfort takes no session and this handler throws no YException, so it has no try
     * block unlike the other menu handlers.
     */
    private void mniSitzkomfortrechnerActionPerformed(java.awt.event.ActionEvent evt) {
        // Same create-once pattern: later calls hide and restore the existing frame instead of
        // building a new one.
        if( frmSitzkomfort == null ){
            frmSitzkomfort = new FrmSitzkomfort();
        }else{
            frmSitzkomfort.setVisible( false );
            frmSitzkomfort.setState( java.awt.Frame.NORMAL );
        }

        // Title and a fixed size of 549 by 347 pixels are set again on every call, overriding any
        // resizing the user did in between.
        frmSitzkomfort.setTitle("Sitzkomfortrechner");
        frmSitzkomfort.setSize( 549, 347 );
        // The frame is shown before it is centered, so Utils.centerWindow moves an already visible
        // window.
        frmSitzkomfort.setVisible( true );
        frmSitzkomfort.setIconImage( utils.getImage() );
        frmSitzkomfort.toFront();
        Utils.centerWindow( frmSitzkomfort );
        // Keeps the tool frame above other windows, including the main window, once it has been
        // opened.
        frmSitzkomfort.setAlwaysOnTop(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnHaendlerFetch;
    private javax.swing.JButton btnHaendlerPost;
    private javax.swing.JButton btnHaendlerRevert;
    private javax.swing.JButton btnHaendlerprodukteAlle;
    private javax.swing.JButton btnHaendlerprodukteFetch;
    private javax.swing.JButton btnHaendlerprodukteKeins;
    private javax.swing.JButton btnHaendlerproduktePost;
    private javax.swing.JButton btnHaendlerprodukteRevert;
    private javax.swing.JButton btnModelleAppend;
    private javax.swing.JButton btnModelleClear;
    private javax.swing.JButton btnModelleFetch;
    private javax.swing.JButton btnModellePost;
    private javax.swing.JButton btnModelleRevert;
    private javax.swing.JButton btnProduktHolen;
    private javax.swing.JButton btnPruefungenFetch;
    /**
     * Declared as raw JComboBox; after the constructor their items are YRowValues, and the
     * handlers cast getSelectedItem to that type.
     */
    private javax.swing.JComboBox cmbModelleHersteller;
    private javax.swing.JComboBox cmbModelleProduktart;
    private javax.swing.JComboBox cmbProduktart;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.JTextField fldModellSucheModellbezeichnung;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JMenuItem mniBeenden;
    private javax.swing.JMenuItem mniFragebloecke;
    private javax.swing.JMenuItem mniHersteller;
    private javax.swing.JMenuItem mniKomponenten;
    private javax.swing.JMenuItem mniProduktarteigenschaften;
    private javax.swing.JMenuItem mniProduktarten;
    private javax.swing.JMenuItem mniSitzkomfortrechner;
    private javax.swing.JMenu mnuKlassifizierung;
    private javax.swing.JMenuBar mnuMain;
    private javax.swing.JMenu mnuProduktarten;
    private javax.swing.JMenu mnuTools;
    private javax.swing.JMenu mnuSolvifen;
    private javax.swing.JPanel panHaendlerprodukte;
    private javax.swing.JPanel panModelle;
    private javax.swing.JPanel panModelleButtons;
    private javax.swing.JPanel panModelleControl;
    private javax.swing.JPanel panModelleFilter;
    private javax.swing.JPanel panProduktpruefungen;
    private javax.swing.JPanel panProduktsuche;
    private javax.swing.JScrollPane scrlHaendler;
    private javax.swing.JScrollPane scrlHaendlerprodukte;
    private javax.swing.JScrollPane scrlHersteller;
    private javax.swing.JScrollPane scrlModelle;
    private javax.swing.JScrollPane scrlProduktpruefungen;
    private javax.swing.JSplitPane spltProduktBearbeiten;
    /**
     * Sub-tabs Modelle, "... bearbeiten", "... prüfen" and "... auswählen", in that order; the
     * constructor selects the second one.
     */
    private javax.swing.JTabbedPane tabProdukte;
    /**
     * Top-level tabs; the constructor appends Fragen, Bewertungen and Test after the Produkte tab
     * added in initComponents.
     */
    private javax.swing.JTabbedPane tabSolvifen;
    private javax.swing.JToolBar tbHaendler;
    private javax.swing.JToolBar tbHaendlerprodukte;
    private javax.swing.JToolBar tbProduktpruefungen;
    private javax.swing.JToolBar tbProduktsuche;
    private javax.swing.JTable tblHaendler;
    private javax.swing.JTable tblHaendlerprodukte;
    private javax.swing.JTable tblHersteller;
    private javax.swing.JTable tblModelle;
    private javax.swing.JTable tblProduktpruefungen;
    // End of variables declaration//GEN-END:variables
}
