/*
 * A product search panel: the constructor binds the two id combos to the session's produktarten
 * and hersteller lists and ties the result table to one YDLProdukte, so the fetch handler, the
 * table and both getters all work on that same list. A click on the fetch button rebuilds the
 * list's parameters from the inputs and fetches; the caller then reads the row the user clicked
 * through getSelectedId or getSelectedAsString. setProduktart and setHersteller may be called
 * after construction to pin a combo, and the pinned value reaches the query only at the next
 * fetch.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowValues;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YDLProdukte;

/**
 * Produkte suchen
 *
 * Search panel for products, used in the "... bearbeiten" tab and in DlgProduktSuche. The
 * filters fill the parameters of YDLProdukte; the product the user picks in the result table
 * is the active row of that list.
 */
public class SPanProdukte extends JPanel {

    /**
     * Kept for the pg_trgm check and for showing errors in the fetch handler.
     */
    private YVMKPSession session;
    /**
     * Held so preset can look up the row for a given id in the same list the combo shows.
     */
    private YDatabaseList dlProduktarten;
    private YDatabaseList dlHersteller;
    /**
     * The one list behind the result table; its parameters are rebuilt on every fetch and its
     * active row is what the getters read.
     */
    private YDLProdukte dlProdukte;

    /**
     * initComponents must run first, because it creates the combo boxes and the table that the
     * following lines bind to the lists.
     */
    public SPanProdukte(YVMKPSession session) throws YProgramException {

        initComponents();
        this.session = session;
        dlProduktarten = session.getDatabaseList("produktarten");
        // The combo items are YRowValues of this list; btnFetchActionPerformed casts the selection
        // back to YRowValues and reads produktart_id from it.
        cmbProduktart.setModel(new YComboBoxModel(dlProduktarten, false));
        dlHersteller = session.getDatabaseList("hersteller");
        cmbHersteller.setModel(new YComboBoxModel(dlHersteller, false));
        // Both combos are open at first: the text can be cleared, so the filter can be removed
        // again. setProduktart and setHersteller lock them.
        cmbProduktart.setEditable(true);
        cmbHersteller.setEditable(true);
        // The similarity search needs the extension pg_trgm in the database.
        lblTypS.setVisible(session.isInstalledPgTrgm());
        // The label and the field are hidden together; btnFetchActionPerformed also checks the
        // extension again, so hiding is not the only guard against a typ_s filter.
        fldTypS.setVisible(session.isInstalledPgTrgm());
        dlProdukte = new YDLProdukte(session);
        dlProdukte.setDispFields(new String[]{"hersteller", "typ", "vmktyp2", "vmkid", "ausfuehrung_von", "status", "produktart"});
        // The table only selects; the row the user picks becomes the active row that
        // getSelectedId reads.
        YJTableManager.createTableManager(tblProdukte, dlProdukte, true);

    }


    /**
     * The produkt_id of the chosen product. Without a chosen product, a user message is thrown.
     */
    public int getSelectedId() throws YException {

        YRowValues rv = dlProdukte.getActiveRowValues();
        if (rv == null) {
            throw new YUserException("Bitte erst Produkte suchen und eins auswählen.");
        }
        // The id comes from the active row's produkt_id column, read as an int.
        return rv.getAsInt("produkt_id");

    }


    /**
     * The display text (the type) of the chosen product.
     */
    public String getSelectedAsString() throws YException {

        YRowValues rv = dlProdukte.getActiveRowValues();
        if (rv == null) {
            throw new YUserException("Bitte erst Produkte suchen und eins auswählen.");
        }
        return rv.toString();

    }


    /**
     * A nonzero id preselects that product type and locks the combo, so every search is limited
     * to it. Zero leaves the product type open.
     */
    public void setProduktart(int produktart_id) throws YException {

        // The column name must be the id column of the produktarten list, since preset matches the
        // id there.
        preset(cmbProduktart, dlProduktarten, "produktart_id", produktart_id);

    }


    /**
     * Same rule as setProduktart, for the manufacturer.
     */
    public void setHersteller(int hersteller_id) throws YException {

        // The same holds here for hersteller_id in the manufacturer list.
        preset(cmbHersteller, dlHersteller, "hersteller_id", hersteller_id);

    }


    private void preset(JComboBox comboBox, YDatabaseList list, String idName, int id) throws YException {

        // Zero undoes an earlier lock: the selection is cleared and the combo becomes usable and
        // editable again.
        if (id == 0) {
            comboBox.setSelectedItem(null);
            comboBox.setEditable(true);
            comboBox.setEnabled(true);
        } else {
            // The id is matched as a string against the id column. The resulting row, which may be
            // null, becomes the combo's selection.
            YRowValues rv = list.findRow(String.valueOf(id), idName);
            // If no row has that id, rv is null and the combo ends up empty and locked;
            // btnFetchActionPerformed then sets no filter for it, so the search is not limited at
            // all.
            comboBox.setEditable(false);
            comboBox.setSelectedItem(rv);
            comboBox.setEnabled(false);
        }

    }


    /**
     * Builds a grid in which column 0 holds the labels, column 1 the inputs and column 2 only the
     * fetch button on the last row; the grid goes to the top and the table fills the rest.
     */
    private void initComponents() {
        panSuche = new JPanel();
        jLabel1 = new JLabel();
        cmbProduktart = new JComboBox<>();
        jLabel2 = new JLabel();
        cmbHersteller = new JComboBox<>();
        jLabel3 = new JLabel();
        fldTypE = new JTextField();
        lblTypS = new JLabel();
        fldTypS = new JTextField();
        jLabel5 = new JLabel();
        fldVelometrikid = new JTextField();
        jLabel6 = new JLabel();
        cmbStatus1 = new JComboBox<>();
        jLabel7 = new JLabel();
        cmbStatus1bis3 = new JComboBox<>();
        btnFetch = new JButton();
        scrlProdukte = new JScrollPane();
        tblProdukte = new JTable();

        setLayout(new BorderLayout());

        panSuche.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Produktart:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        // Only this cell has a weight, but GridBagLayout gives a whole column the largest weight
        // in it, so every column-1 input with HORIZONTAL fill stretches with the panel.
        gridBagConstraints.weightx = 1.0;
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
        jLabel3.setText("Typ beginnt mit:");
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
        panSuche.add(fldTypE, gridBagConstraints);

        lblTypS.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        lblTypS.setText("Typ ähnlich:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(lblTypS, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(fldTypS, gridBagConstraints);

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel5.setText("VMK-ID:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(fldVelometrikid, gridBagConstraints);

        // "alle" sets no status filter, "ja" and "nein" select the products inside or outside
        // the status set.
        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel6.setText("Status 1 (neu):");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel6, gridBagConstraints);

        // The order of the strings matters: setStatusParam reads only the indices, so swapping
        // "ja" and "nein" would swap the filter.
        cmbStatus1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "alle", "ja", "nein" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(cmbStatus1, gridBagConstraints);

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel7.setText("Status 1 bis 3:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(jLabel7, gridBagConstraints);

        cmbStatus1bis3.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "alle", "ja", "nein" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
        panSuche.add(cmbStatus1bis3, gridBagConstraints);

        btnFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png"))); // NOI18N
        btnFetch.setToolTipText("Produkte suchen");
        btnFetch.setMargin(new Insets(2, 4, 2, 4));
        btnFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFetchActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        panSuche.add(btnFetch, gridBagConstraints);

        add(panSuche, BorderLayout.NORTH);

        // Sets how large the table's area starts out when a window around the panel is packed,
        // here 560 by 300 pixels.
        tblProdukte.setPreferredScrollableViewportSize(new Dimension(560, 300));
        scrlProdukte.setViewportView(tblProdukte);

        add(scrlProdukte, BorderLayout.CENTER);
    }


    /**
     * Clears the old parameters first, so a filter from a previous search does not carry over when
     * its input is now empty. Only filled filters are set.
     */
    private void btnFetchActionPerformed(ActionEvent evt) {

        try {
            dlProdukte.clearSelectParamValues();
            // An empty combo gives null, so no produktart filter is set.
            YRowValues rv = (YRowValues)cmbProduktart.getSelectedItem();
            if (rv != null) {
                // All parameters are passed as strings, the ids included.
                dlProdukte.setSelectParamValue("produktart_id", rv.getAsString("produktart_id"));
            }
            rv = (YRowValues)cmbHersteller.getSelectedItem();
            if (rv != null) {
                dlProdukte.setSelectParamValue("hersteller_id", rv.getAsString("hersteller_id"));
            }
            String typ = fldTypE.getText().trim();
            if (!typ.isEmpty()) {
                dlProdukte.setSelectParamValue("typ_e", typ);
            }
            typ = fldTypS.getText().trim();
            // The extension is checked again because a hidden field may still hold text.
            if (session.isInstalledPgTrgm() && !typ.isEmpty()) {
                dlProdukte.setSelectParamValue("typ_s", typ);
            }
            String velometrikid = fldVelometrikid.getText().trim();
            if (!velometrikid.isEmpty()) {
                // The parse only checks the text; the trimmed text is what gets passed. "12a" or
                // "3000000000" (above the int range) give the user message, while "007" passes and
                // is sent as "007".
                try {
                    Integer.parseInt(velometrikid);
                } catch (NumberFormatException e) {
                    throw new YUserException("Die VMK-ID muß eine ganze Zahl sein.");
                }
                dlProdukte.setSelectParamValue("velometrikid", velometrikid);
            }
            setStatusParam("status1", cmbStatus1);
            setStatusParam("status1bis3", cmbStatus1bis3);
            // Fetch runs only after every parameter is set; a rejected VMK-ID throws before this
            // line, so the old results stay in the table.
            dlProdukte.fetch();
        } catch (YException e) {
            // Errors are shown with the panel as parent, and the panel stays open for a corrected
            // search.
            session.showYException(this, e);
        }

    }


    /**
     * Index 1 ("ja") sets the filter to true, index 2 ("nein") to false, index 0 ("alle") sets
     * nothing.
     */
    private void setStatusParam(String name, JComboBox comboBox) throws YException {

        // An index of -1 (no selection) sets nothing, the same as "alle".
        if (comboBox.getSelectedIndex() == 1) {
            dlProdukte.setSelectParamValue(name, "true");
        } else if (comboBox.getSelectedIndex() == 2) {
            dlProdukte.setSelectParamValue(name, "false");
        }

    }


    private JButton btnFetch;
    /**
     * These two combos are raw because their models hold YRowValues rather than strings.
     */
    private JComboBox cmbHersteller;
    private JComboBox cmbProduktart;
    private JComboBox<String> cmbStatus1;
    private JComboBox<String> cmbStatus1bis3;
    private JTextField fldTypE;
    private JTextField fldTypS;
    private JTextField fldVelometrikid;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel lblTypS;
    private JPanel panSuche;
    private JScrollPane scrlProdukte;
    private JTable tblProdukte;

}
