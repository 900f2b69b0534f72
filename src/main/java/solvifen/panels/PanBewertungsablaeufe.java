/*
 * Lets the user edit the ordered evaluation steps of one Produktart: a toolbar and a table of step
 * rows on the left, and a detail editor on the right for the step selected there. The step list
 * rlBewertungsschritte drives everything. It is fetched per Produktart and edited through the
 * toolbar buttons. It reports the active row to dbObjectChanged, which copies that row's three id
 * fields and test flag into the detail controls. It also calls requestRowValues, which writes the
 * controls back into a row. The comparison and matrix lists must be fetched for the same
 * Produktart before the steps, because dbObjectChanged resolves ids against them.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDBOChangeEventListener;
import jLibY.database.YFieldValue;
import jLibY.database.YRowRequestListener;
import jLibY.database.YRowValues;
import jLibY.swing.YComboBoxModel;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YDLBewertungsvergleiche;
import solvifen.dbobjects.YRLBewertungsmatrizen;
import solvifen.dbobjects.YRLBewertungsmethoden;
import solvifen.dbobjects.YRLBewertungsschritte;

/**
 * Panel that both renders the active step (as a YDBOChangeEventListener) and supplies edited
 * values for a step (as a YRowRequestListener); both roles are registered on the same step list in
 * the constructor.
 */
public class PanBewertungsablaeufe extends JPanel implements YDBOChangeEventListener, YRowRequestListener {

    /**
     * Session used to load the Produktart list and to display every YException raised by the
     * handlers in this panel.
     */
    private final YVMKPSession session;

    /**
     * Step rows of the current Produktart; the table, the change events and the row requests all
     * refer to this one list.
     */
    private final YRLBewertungsschritte rlBewertungsschritte;
    /**
     * Comparisons offered in cmbVergleich; refetched with each Produktart and searched by
     * vergleich_id when a step is shown.
     */
    private YDLBewertungsvergleiche dlBewertungsvergleiche;
    /**
     * Matrices offered in cmbBewertungsmatrix; refetched with each Produktart and searched by
     * bewertungsmatrix_id when a step is shown.
     */
    private YRLBewertungsmatrizen rlBewertungsmatrizen;
    /**
     * Methods offered in cmbBewertungsmethode; unlike the other two choice lists, fetched only
     * once, in the constructor, and not per Produktart.
     */
    private YRLBewertungsmethoden rlBewertungsmethoden;

    /** Creates new form PanBewertungsablaeufe */
    public PanBewertungsablaeufe(YVMKPSession session) throws YProgramException, YException {
        // Builds the widgets first, because every following step installs a model into a widget
        // that has to exist already.
        initComponents();
        this.session = session;
        
        // The Produktart choices come from a list the session already holds; no fetch is done for
        // them here.
        cmbProduktart.setModel(new YComboBoxModel(session.getRowObjectList("produktarten")));
        rlBewertungsschritte = new YRLBewertungsschritte(session);
        // The second group names exactly the three id fields that dbObjectChanged reads and
        // requestRowValues writes.
        rlBewertungsschritte.setDispFields(
                new String[]{"pos_nr", "text"},
                new String[]{"vergleich_id", "bewertungsmatrix_id",
                        "bewertungsmethode_id"});
        // Binds the step table to the step list, so selecting a table row changes the list's
        // active row.
        YJTableManager.createTableManager(tblBewertungsschritte,
                rlBewertungsschritte);
        dlBewertungsvergleiche = new YDLBewertungsvergleiche(session);
        // The comparison and matrix combo models start empty, because their lists are only filled
        // by the fetch button.
        cmbVergleich.setModel(new YComboBoxModel(dlBewertungsvergleiche));
        rlBewertungsmatrizen = new YRLBewertungsmatrizen(session);
        cmbBewertungsmatrix.setModel(new YComboBoxModel(rlBewertungsmatrizen));
        rlBewertungsmethoden = new YRLBewertungsmethoden(session);
        // Fetches methods without a Produktart argument, so the method choices are the same for
        // every Produktart.
        rlBewertungsmethoden.fetch();
        cmbBewertungsmethode.setModel(new YComboBoxModel(rlBewertungsmethoden));
        // Listeners are added last, after all three choice lists and combo models exist, since
        // dbObjectChanged and requestRowValues use every one of them.
        rlBewertungsschritte.addChangeEventListener(this);
        rlBewertungsschritte.addRowRequestListener(this);
    }

    /**
     * Lays out a split pane with the toolbar and step table on the left and four stacked detail
     * panels on the right; each toolbar button and radio button forwards to its handler method
     * below.
     */
    @SuppressWarnings({"unchecked", "Generated Code"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // One group for the three radio buttons, so at most one of Vergleich, Matrix or Methode
        // shows as chosen.
        bgSchritt = new ButtonGroup();
        spltBewertungsvorschriften = new JSplitPane();
        panBewertungsablauf = new JPanel();
        tbBewertungsablauf = new JToolBar();
        jLabel1 = new JLabel();
        cmbProduktart = new JComboBox();
        btnAblaufFetch = new JButton();
        btnSchrittAppend = new JButton();
        btnSchrittClear = new JButton();
        btnAblaufRevert = new JButton();
        btnSchrittUp = new JButton();
        btnSchrittDown = new JButton();
        btnAblaufPost = new JButton();
        scrlBewertungsschritte = new JScrollPane();
        tblBewertungsschritte = new JTable();
        panBewertungsschritt = new JPanel();
        panVergleich = new JPanel();
        rbVergleich = new JRadioButton();
        cmbVergleich = new JComboBox();
        panMatrix = new JPanel();
        rbMatrix = new JRadioButton();
        cmbBewertungsmatrix = new JComboBox();
        panMethode = new JPanel();
        rbMethode = new JRadioButton();
        cmbBewertungsmethode = new JComboBox();
        panTestausgabe = new JPanel();
        cbTestausgabe = new JCheckBox();

        setLayout(new BorderLayout());

        panBewertungsablauf.setLayout(new BorderLayout());

        tbBewertungsablauf.setFloatable(false);
        tbBewertungsablauf.setRollover(true);

        // Label telling the user which Produktart the step list is loaded for.
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("... für Produktart: ");
        tbBewertungsablauf.add(jLabel1);

        tbBewertungsablauf.add(cmbProduktart);

        // Toolbar buttons load their icons from the classpath through getResource; the path is
        // absolute within the jar.
        btnAblaufFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png")));
        btnAblaufFetch.setFocusable(false);
        btnAblaufFetch.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAblaufFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAblaufFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAblaufFetchActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnAblaufFetch);

        btnSchrittAppend.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png")));
        btnSchrittAppend.setFocusable(false);
        btnSchrittAppend.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSchrittAppend.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSchrittAppend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSchrittAppendActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnSchrittAppend);

        btnSchrittClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png")));
        btnSchrittClear.setFocusable(false);
        btnSchrittClear.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSchrittClear.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSchrittClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSchrittClearActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnSchrittClear);

        btnAblaufRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png")));
        btnAblaufRevert.setFocusable(false);
        btnAblaufRevert.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAblaufRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAblaufRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAblaufRevertActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnAblaufRevert);

        btnSchrittUp.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/auf.png")));
        btnSchrittUp.setFocusable(false);
        btnSchrittUp.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSchrittUp.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSchrittUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSchrittUpActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnSchrittUp);

        btnSchrittDown.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/ab.png")));
        btnSchrittDown.setFocusable(false);
        btnSchrittDown.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSchrittDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSchrittDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSchrittDownActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnSchrittDown);

        btnAblaufPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png")));
        btnAblaufPost.setFocusable(false);
        btnAblaufPost.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAblaufPost.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAblaufPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAblaufPostActionPerformed(evt);
            }
        });
        tbBewertungsablauf.add(btnAblaufPost);

        panBewertungsablauf.add(tbBewertungsablauf, BorderLayout.PAGE_START);

        scrlBewertungsschritte.setViewportView(tblBewertungsschritte);

        panBewertungsablauf.add(scrlBewertungsschritte, BorderLayout.CENTER);

        spltBewertungsvorschriften.setLeftComponent(panBewertungsablauf);

        panBewertungsschritt.setLayout(new GridBagLayout());

        panVergleich.setBorder(BorderFactory.createTitledBorder("Vergleich"));

        bgSchritt.add(rbVergleich);
        rbVergleich.setFont(new Font("Dialog", Font.PLAIN, 12));
        rbVergleich.setText("auswählen");
        // All three radio buttons start disabled; dbObjectChanged enables them once a step row is
        // active and disables them again when none is.
        rbVergleich.setEnabled(false);
        rbVergleich.setName("bewertungsart:1");
        rbVergleich.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbVergleichActionPerformed(evt);
            }
        });

        // Each combo starts disabled and is enabled either by its radio button or by
        // dbObjectChanged when the active step has that id set.
        cmbVergleich.setEnabled(false);
        cmbVergleich.setName("vergleich_id");

        GroupLayout panVergleichLayout = new GroupLayout(panVergleich);
        panVergleich.setLayout(panVergleichLayout);
        panVergleichLayout.setHorizontalGroup(
                panVergleichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panVergleichLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panVergleichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panVergleichLayout.createSequentialGroup()
                                                .addComponent(rbVergleich)
                                                .addGap(0, 252, Short.MAX_VALUE))
                                        .addComponent(cmbVergleich, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        panVergleichLayout.setVerticalGroup(
                panVergleichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panVergleichLayout.createSequentialGroup()
                                .addComponent(rbVergleich)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbVergleich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Only the first detail panel has weightx 1.0; in a single column that is enough to let
        // all stacked panels stretch to the full width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panBewertungsschritt.add(panVergleich, gridBagConstraints);

        panMatrix.setBorder(BorderFactory.createTitledBorder("Matrix"));

        bgSchritt.add(rbMatrix);
        rbMatrix.setFont(new Font("Dialog", Font.PLAIN, 12));
        rbMatrix.setText("auswählen");
        rbMatrix.setEnabled(false);
        rbMatrix.setName("bewertungsart:2");
        rbMatrix.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbMatrixActionPerformed(evt);
            }
        });

        cmbBewertungsmatrix.setEnabled(false);
        cmbBewertungsmatrix.setName("bewertungsmatrix_id");

        GroupLayout panMatrixLayout = new GroupLayout(panMatrix);
        panMatrix.setLayout(panMatrixLayout);
        panMatrixLayout.setHorizontalGroup(
                panMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panMatrixLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panMatrixLayout.createSequentialGroup()
                                                .addComponent(rbMatrix)
                                                .addGap(0, 252, Short.MAX_VALUE))
                                        .addComponent(cmbBewertungsmatrix, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        panMatrixLayout.setVerticalGroup(
                panMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panMatrixLayout.createSequentialGroup()
                                .addComponent(rbMatrix)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbBewertungsmatrix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Fresh constraints for each panel, so no weight or fill from the previous add carries
        // over.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panBewertungsschritt.add(panMatrix, gridBagConstraints);

        panMethode.setBorder(BorderFactory.createTitledBorder("Methode"));

        bgSchritt.add(rbMethode);
        rbMethode.setFont(new Font("Dialog", Font.PLAIN, 12));
        rbMethode.setText("auswählen");
        rbMethode.setEnabled(false);
        rbMethode.setName("bewertungsart:3");
        rbMethode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbMethodeActionPerformed(evt);
            }
        });

        cmbBewertungsmethode.setEnabled(false);
        cmbBewertungsmethode.setName("bewertungsmethode_id");

        GroupLayout panMethodeLayout = new GroupLayout(panMethode);
        panMethode.setLayout(panMethodeLayout);
        panMethodeLayout.setHorizontalGroup(
                panMethodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panMethodeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panMethodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panMethodeLayout.createSequentialGroup()
                                                .addComponent(rbMethode)
                                                .addGap(0, 252, Short.MAX_VALUE))
                                        .addComponent(cmbBewertungsmethode, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        panMethodeLayout.setVerticalGroup(
                panMethodeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panMethodeLayout.createSequentialGroup()
                                .addComponent(rbMethode)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbBewertungsmethode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panBewertungsschritt.add(panMethode, gridBagConstraints);

        cbTestausgabe.setFont(new Font("Dialog", Font.PLAIN, 12));
        cbTestausgabe.setText("Testausgabe");
        cbTestausgabe.setName("testausgabe");

        GroupLayout panTestausgabeLayout = new GroupLayout(panTestausgabe);
        panTestausgabe.setLayout(panTestausgabeLayout);
        panTestausgabeLayout.setHorizontalGroup(
                panTestausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panTestausgabeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cbTestausgabe)
                                .addContainerGap(263, Short.MAX_VALUE))
        );
        panTestausgabeLayout.setVerticalGroup(
                panTestausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panTestausgabeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cbTestausgabe)
                                .addContainerGap(57, Short.MAX_VALUE))
        );

        // The test-output panel is the only one with weighty 1.0 and BOTH fill, so it takes all
        // extra height and keeps the three selection panels packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        panBewertungsschritt.add(panTestausgabe, gridBagConstraints);

        spltBewertungsvorschriften.setRightComponent(panBewertungsschritt);

        add(spltBewertungsvorschriften, BorderLayout.CENTER);

    }// </editor-fold>

    /**
     * Loads the steps for the Produktart chosen in the toolbar combo, together with the comparison
     * and matrix lists that the steps refer to.
     */
    private void btnAblaufFetchActionPerformed(ActionEvent evt) {
        try {
            // The combo model holds YRowValues of the Produktart list, so the selected item can be
            // cast and read by field name.
            YRowValues rowValues = (YRowValues)cmbProduktart.getSelectedItem();
            // With nothing chosen, a user message is raised instead of fetching, and the lists
            // keep what they held before.
            if (rowValues == null)
                throw new YUserException("Bitte erst eine Produktart auswählen.");
            // The same produktart_id filters all three fetches below.
            int produktartId = rowValues.getAsInt("produktart_id");
            // The two choice lists are fetched before the steps, so a change event raised by the
            // step fetch looks up ids in this Produktart's rows.
            dlBewertungsvergleiche.fetch(produktartId);
            rlBewertungsmatrizen.fetch(produktartId);
            // Fetched last; the change events this can raise then resolve ids against the lists
            // just loaded for this Produktart.
            rlBewertungsschritte.fetch(produktartId);
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Adds a new step row to the list; the table shows it through the table manager.
     */
    private void btnSchrittAppendActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.appendRow();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Clears the displayed values of the active step row only; other rows stay as they are.
     */
    private void btnSchrittClearActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.clearActiveDispValues();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Hands back to the list to discard its unposted edits; the detail controls follow through the
     * change events the list sends.
     */
    private void btnAblaufRevertActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.revert();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Moves the active step one place up in the step list, which changes the order of the steps.
     */
    private void btnSchrittUpActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.moveUpActiveRow();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Moves the active step one place down in the step list, the counterpart of the up button.
     */
    private void btnSchrittDownActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.moveDownActiveRow();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Writes the step list's changes through the list itself; any failure is shown through the
     * session.
     */
    private void btnAblaufPostActionPerformed(ActionEvent evt) {
        try {
            rlBewertungsschritte.post();
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Turns on the comparison combo. With an active step it also empties and disables the other
     * two combos, so the next requestRowValues writes null into bewertungsmatrix_id and
     * bewertungsmethode_id.
     */
    private void rbVergleichActionPerformed(ActionEvent evt) {
        try {
            YRowValues activeRowValues = rlBewertungsschritte.getActiveRowValues();
            cmbVergleich.setEnabled(true);
            // Without an active row there is nothing to clear, so the other combos are left
            // untouched.
            if (activeRowValues != null) {
                cmbBewertungsmatrix.setSelectedIndex(-1);
                cmbBewertungsmatrix.setEnabled(false);
                cmbBewertungsmethode.setSelectedIndex(-1);
                cmbBewertungsmethode.setEnabled(false);
            }
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Mirror of the Vergleich handler for the matrix: enables its own combo and, with an active
     * step, clears the comparison and method combos so that their ids are written as null.
     */
    private void rbMatrixActionPerformed(ActionEvent evt) {
        try {
            YRowValues activeRowValues = rlBewertungsschritte.getActiveRowValues();
            cmbBewertungsmatrix.setEnabled(true);
            if (activeRowValues != null) {
                cmbVergleich.setSelectedIndex(-1);
                cmbVergleich.setEnabled(false);
                cmbBewertungsmethode.setSelectedIndex(-1);
                cmbBewertungsmethode.setEnabled(false);
            }
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Mirror of the Vergleich handler for the method: enables its own combo and, with an active
     * step, clears the comparison and matrix combos.
     */
    private void rbMethodeActionPerformed(ActionEvent evt) {
        try {
            YRowValues activeRowValues = rlBewertungsschritte.getActiveRowValues();
            cmbBewertungsmethode.setEnabled(true);
            if (activeRowValues != null) {
                cmbVergleich.setSelectedIndex(-1);
                cmbVergleich.setEnabled(false);
                cmbBewertungsmatrix.setSelectedIndex(-1);
                cmbBewertungsmatrix.setEnabled(false);
            }
        } catch (YException e) {
            session.showYException(this, e);
        }
    }

    /**
     * Shows the active step in the detail controls. A null row disables and empties everything;
     * otherwise each id field picks its radio button and combo entry, and the test flag sets the
     * checkbox.
     */
    public void dbObjectChanged(YDBOChangeEvent evt) throws YException {
        YRowValues activeRowValues = evt.getRowValues();
        if (activeRowValues == null) {
            // rbVergleich's enabled state stands for all four controls, because they are always
            // enabled and disabled together here; the check avoids redoing work on repeated
            // events.
            if (rbVergleich.isEnabled()) {
                rbVergleich.setEnabled(false);
                rbMatrix.setEnabled(false);
                rbMethode.setEnabled(false);
                cbTestausgabe.setEnabled(false);
                cmbVergleich.setSelectedIndex(-1);
                cmbVergleich.setEnabled(false);
                cmbBewertungsmatrix.setSelectedIndex(-1);
                cmbBewertungsmatrix.setEnabled(false);
                cmbBewertungsmethode.setSelectedIndex(-1);
                cmbBewertungsmethode.setEnabled(false);
                // The checkbox is reset as well, so a later active row never shows a stale flag.
                cbTestausgabe.setSelected(false);
            }
        } else {
            if (!rbVergleich.isEnabled()) {
                rbVergleich.setEnabled(true);
                rbMatrix.setEnabled(true);
                rbMethode.setEnabled(true);
                cbTestausgabe.setEnabled(true);
            }
            // The three id fields are handled in the same way: a null id unchecks its radio button
            // only if that button is the checked one, and empties and disables its combo.
            YFieldValue fieldValue = activeRowValues.getFieldValue("vergleich_id");
            if (fieldValue.isNull()) {
                // The button group ignores setSelected(false), so a checked button is cleared
                // through the group.
                if (rbVergleich.isSelected()) bgSchritt.clearSelection();
                cmbVergleich.setEnabled(false);
                cmbVergleich.setSelectedIndex(-1);
            } else {
                // Calling setSelected does not fire the button's ActionListener, so the combo is
                // enabled here directly instead of through rbVergleichActionPerformed.
                rbVergleich.setSelected(true);
                cmbVergleich.setEnabled(true);
                // Looks up the row with this vergleich_id in the comparison list, which holds only
                // the rows of the Produktart fetched last.
                cmbVergleich.setSelectedItem(dlBewertungsvergleiche
                        .findRow(fieldValue.getValue(), "vergleich_id"));
            }
            fieldValue = activeRowValues.getFieldValue("bewertungsmatrix_id");
            if (fieldValue.isNull()) {
                if (rbMatrix.isSelected()) bgSchritt.clearSelection();
                cmbBewertungsmatrix.setEnabled(false);
                cmbBewertungsmatrix.setSelectedIndex(-1);
            } else {
                // Since the group is exclusive, if more than one id is set, the radio of the last
                // non-null one checked here ends up chosen. For example, with vergleich_id and
                // bewertungsmethode_id set, rbMethode is checked, while both of those combos stay
                // enabled.
                rbMatrix.setSelected(true);
                cmbBewertungsmatrix.setEnabled(true);
                cmbBewertungsmatrix.setSelectedItem(rlBewertungsmatrizen
                        .findRow(fieldValue.getValue(), "bewertungsmatrix_id"));
            }
            fieldValue = activeRowValues.getFieldValue("bewertungsmethode_id");
            if (fieldValue.isNull()) {
                if (rbMethode.isSelected()) bgSchritt.clearSelection();
                cmbBewertungsmethode.setEnabled(false);
                cmbBewertungsmethode.setSelectedIndex(-1);
            } else {
                rbMethode.setSelected(true);
                cmbBewertungsmethode.setEnabled(true);
                // The method list holds every method, as it was fetched in the constructor without
                // a Produktart.
                cmbBewertungsmethode.setSelectedItem(rlBewertungsmethoden
                        .findRow(fieldValue.getValue(), "bewertungsmethode_id"));
            }
            // Sets the checkbox from the row's testausgabe field; the second argument is passed to
            // getAsBool along with the field name.
            cbTestausgabe.setSelected(activeRowValues.getAsBool("testausgabe", true));
        }
    }

    /**
     * Copies the detail controls into the given row. For each id, a combo with no selection clears
     * the field, and a selection writes its id as an int. For example, after rbMatrix was picked
     * with an active step, the comparison and method combos are at index -1, so only
     * bewertungsmatrix_id keeps a value.
     */
    public void requestRowValues(YRowValues rowValues) throws YException {
        // Each combo model holds YRowValues of its choice list, so the id is read from the
        // selected row under the same field name it has in the step row.
        YRowValues selectedRowValues = (YRowValues)cmbVergleich.getSelectedItem();
        YFieldValue fieldValue = rowValues.getFieldValue("vergleich_id");
        if (selectedRowValues == null)
            fieldValue.clear();
        else
            fieldValue.modifyValue(selectedRowValues.getAsInt("vergleich_id"));

        selectedRowValues = (YRowValues)cmbBewertungsmatrix.getSelectedItem();
        fieldValue = rowValues.getFieldValue("bewertungsmatrix_id");
        if (selectedRowValues == null)
            fieldValue.clear();
        else
            fieldValue.modifyValue(selectedRowValues.getAsInt("bewertungsmatrix_id"));

        selectedRowValues = (YRowValues)cmbBewertungsmethode.getSelectedItem();
        fieldValue = rowValues.getFieldValue("bewertungsmethode_id");
        if (selectedRowValues == null)
            fieldValue.clear();
        else
            fieldValue.modifyValue(selectedRowValues.getAsInt("bewertungsmethode_id"));

        // The test flag is always written, whatever the radio buttons show.
        rowValues.setAsBool("testausgabe", cbTestausgabe.isSelected());
    }

    // Variables declaration - do not modify
    private ButtonGroup bgSchritt;
    private JButton btnAblaufFetch;
    private JButton btnAblaufPost;
    private JButton btnAblaufRevert;
    private JButton btnSchrittAppend;
    private JButton btnSchrittClear;
    private JButton btnSchrittDown;
    private JButton btnSchrittUp;
    /**
     * Test-output flag of the active step; enabled together with the radio buttons.
     */
    private JCheckBox cbTestausgabe;
    private JComboBox cmbBewertungsmatrix;
    private JComboBox cmbBewertungsmethode;
    /**
     * Produktart whose steps the fetch button loads; only read when the fetch button is pressed.
     */
    private JComboBox cmbProduktart;
    private JComboBox cmbVergleich;
    private JLabel jLabel1;
    private JPanel panBewertungsablauf;
    private JPanel panBewertungsschritt;
    private JPanel panMatrix;
    private JPanel panMethode;
    private JPanel panTestausgabe;
    private JPanel panVergleich;
    private JRadioButton rbMatrix;
    private JRadioButton rbMethode;
    private JRadioButton rbVergleich;
    private JScrollPane scrlBewertungsschritte;
    /**
     * Left side holds the step list, right side the detail editor of the active step.
     */
    private JSplitPane spltBewertungsvorschriften;
    private JToolBar tbBewertungsablauf;
    /**
     * Step table, driven by rlBewertungsschritte through the table manager created in the
     * constructor.
     */
    private JTable tblBewertungsschritte;
    // End of variables declaration
}
