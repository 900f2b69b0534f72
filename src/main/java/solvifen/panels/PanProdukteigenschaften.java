/*
 * Provides an editing panel for the properties of one product type: a table of properties, a
 * detail form for the selected property and a table of its allowed values. The constructor builds
 * the Swing components first and then binds the table and the detail form to a property row list,
 * with a value sub-list derived from that property list. Callers load data with fetch and can ask
 * hasChanged before discarding the panel. Toolbar handlers forward appending, deleting, moving,
 * saving and reverting to the matching list, show any YException through the session, and open
 * lazily created translation dialogs for rows that are already saved.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YLookUpValue;
import jLibY.base.YUserException;
import jLibY.database.YFieldValue;
import jLibY.database.YRowValues;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLProdukteigenschaften;
import solvifen.dbobjects.YSRLEigenschaftswerte;
import solvifen.dialogs.DlgTexteUebersetzen;
import solvifen.domains.YLUDDatentypen;

/**
 * The unchecked suppression covers the raw JComboBox field, whose selected item is cast to
 * YLookUpValue when the data type changes.
 */
@SuppressWarnings("unchecked")
public class PanProdukteigenschaften extends JPanel {

	// Deklaration der Member-Variablen

	private YVMKPSession session;
	/**
	 * Owner frame passed to the translation dialogs when they are first created.
	 */
	private Frame parentFrame;
	/**
	 * Row list holding the properties shown in the left table and edited in the detail form; every
	 * property button and the data type handler act on its active row.
	 */
	private YRLProdukteigenschaften rlProdukteigenschaften;
	private YSRLEigenschaftswerte srlEigenschaftswerte;
	/**
	 * Both translation dialogs stay null until their button is first used successfully, and are
	 * then reused for every later request.
	 */
	private DlgTexteUebersetzen dlgEigenschaftenUebersetzen;
	private DlgTexteUebersetzen dlgWerteUebersetzen;
	private JButton btnAppend;
	private JButton btnClear;
	private JButton btnEigenschaftDown;
	private JButton btnEigenschaftUp;
	private JButton btnPost;
	private JButton btnRevert;
	private JButton btnTranslations;
	private JButton btnTranslationsWert;
	private JButton btnWertAppend;
	private JButton btnWertClear;
	private JButton btnWertDown;
	private JButton btnWertUp;
	private JCheckBox cbAbleitung;
	private JCheckBox cbAusfuehrungen;
	private JCheckBox cbAuswahl;
	private JCheckBox cbInformation;
	private JCheckBox cbModelleigenschaft;
	private JCheckBox cbZuPraezisieren;
	private JComboBox cmbDatentyp;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel panEigenschaft;
	private JPanel panEigenschaften;
	private JPanel panEigenschaftswerte;
	private JScrollPane scrlEigenschaftswerte;
	private JScrollPane scrlErlaeuterungen;
	private JScrollPane scrlProdukteigenschaften;
	private JToolBar tbControl;
	private JToolBar tbEigenschaftswerte;
	private JTable tblEigenschaftswerte;
	private JTable tblProdukteigenschaften;
	private JTextArea txtErlaeuterungen;

	/**
	 * initComponents must run first because the table and panel managers below bind to
	 * tblProdukteigenschaften and panEigenschaft, which exist only after it.
	 */
	public PanProdukteigenschaften(Frame parentFrame, YVMKPSession session)
	throws YException {
		initComponents();
		this.session = session;
		this.parentFrame = parentFrame;
		// The two arrays passed next contain "pos_nr", "code", "texte[1]", "auswahl",
		// "information" and "erlaeuterungen"; the last three equal the setName values of the
		// detail-form components cbAuswahl, cbInformation and txtErlaeuterungen.
		rlProdukteigenschaften = new YRLProdukteigenschaften(session);
		rlProdukteigenschaften.setDispFields(
			new String[] {"pos_nr", "code", "texte[1]"},
			new String[] {"auswahl", "information", "erlaeuterungen"}
		);
		// The value list is built on the property list rather than on the session, so its rows
		// belong to the property that is active in rlProdukteigenschaften.
		srlEigenschaftswerte = new YSRLEigenschaftswerte(rlProdukteigenschaften);
		srlEigenschaftswerte.setDispFields(new String[] {"wert", "texte[1]"});
		// Binds the left table to the property list, so row selection there decides which row the
		// property buttons act on.
		YJTableManager.createTableManager(tblProdukteigenschaften,
			rlProdukteigenschaften);
		// Binds the detail form to the same list; components in it are named after fields, for
		// example "datentyp", "modelleigenschaft" and "zu_praezisieren".
		YJPanelManager.createPanelManager(panEigenschaft,
			rlProdukteigenschaften);
	}

	/**
	 * Loads the properties of the product type with this id into the property list; the panel
	 * shows nothing useful until it has been called.
	 */
	public void fetch(int produktartId) throws YException {
		rlProdukteigenschaften.fetch(produktartId);
	}

	/**
	 * Lets an enclosing window check for unsaved edits, for example before switching product type
	 * or closing.
	 */
	public boolean hasChanged() throws YException {
		return rlProdukteigenschaften.hasChanged();
	}

	/**
	 * Builds the complete component tree: a control toolbar at the top and a centre panel with the
	 * property table in the middle and the detail form on its right. Each icon is loaded from the
	 * classpath with getResource, so a missing icon file yields a null URL and the ImageIcon
	 * constructor fails during construction.
	 */
	private void initComponents() {
		tbControl = new JToolBar();
		btnRevert = new JButton();
		btnAppend = new JButton();
		btnEigenschaftUp = new JButton();
		btnEigenschaftDown = new JButton();
		btnClear = new JButton();
		btnTranslations = new JButton();
		btnPost = new JButton();
		panEigenschaften = new JPanel();
		scrlProdukteigenschaften = new JScrollPane();
		tblProdukteigenschaften = new JTable();
		panEigenschaft = new JPanel();
		jLabel2 = new JLabel();
		cmbDatentyp = new JComboBox<>();
		cbAuswahl = new JCheckBox();
		cbModelleigenschaft = new JCheckBox();
		cbZuPraezisieren = new JCheckBox();
		cbAusfuehrungen = new JCheckBox();
		cbInformation = new JCheckBox();
		panEigenschaftswerte = new JPanel();
		tbEigenschaftswerte = new JToolBar();
		btnWertAppend = new JButton();
		btnWertClear = new JButton();
		btnWertUp = new JButton();
		btnWertDown = new JButton();
		btnTranslationsWert = new JButton();
		scrlEigenschaftswerte = new JScrollPane();
		tblEigenschaftswerte = new JTable();
		jLabel1 = new JLabel();
		scrlErlaeuterungen = new JScrollPane();
		txtErlaeuterungen = new JTextArea();
		cbAbleitung = new JCheckBox();

		setLayout(new BorderLayout());

		// Not floatable, so the toolbar cannot be dragged out of the panel.
		tbControl.setFloatable(false);
		tbControl.setRollover(true);

		// Focus is disabled on every toolbar button so that a click leaves keyboard focus in the
		// table or form being edited.
		btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
		btnRevert.setToolTipText("Änderungen verwerfen");
		btnRevert.setFocusable(false);
		btnRevert.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnRevert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnRevertActionPerformed(evt);
			}
		});
		tbControl.add(btnRevert);

		btnAppend.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
		btnAppend.setToolTipText("Neue Eigenschaft");
		btnAppend.setFocusable(false);
		btnAppend.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAppend.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAppend.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnAppendActionPerformed(evt);
			}
		});
		tbControl.add(btnAppend);

		btnEigenschaftUp.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/auf.png"))); // NOI18N
		btnEigenschaftUp.setFocusable(false);
		btnEigenschaftUp.setHorizontalTextPosition(SwingConstants.CENTER);
		btnEigenschaftUp.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnEigenschaftUp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnEigenschaftUpActionPerformed(evt);
			}
		});
		tbControl.add(btnEigenschaftUp);

		btnEigenschaftDown.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
		btnEigenschaftDown.setFocusable(false);
		btnEigenschaftDown.setHorizontalTextPosition(SwingConstants.CENTER);
		btnEigenschaftDown.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnEigenschaftDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnEigenschaftDownActionPerformed(evt);
			}
		});
		tbControl.add(btnEigenschaftDown);

		btnClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
		btnClear.setToolTipText("Eigenschaft löschen");
		btnClear.setFocusable(false);
		btnClear.setHorizontalTextPosition(SwingConstants.CENTER);
		btnClear.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnClearActionPerformed(evt);
			}
		});
		tbControl.add(btnClear);

		btnTranslations.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
		btnTranslations.setToolTipText("Übersetzungen bearbeiten");
		btnTranslations.setFocusable(false);
		btnTranslations.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTranslations.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnTranslations.addActionListener(new ActionListener() {
			@Override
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
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnPostActionPerformed(evt);
			}
		});
		tbControl.add(btnPost);

		add(tbControl, BorderLayout.NORTH);

		panEigenschaften.setLayout(new BorderLayout());

		scrlProdukteigenschaften.setBorder(BorderFactory.createTitledBorder("Standardeigenschaften"));
		scrlProdukteigenschaften.setViewportView(tblProdukteigenschaften);

		panEigenschaften.add(scrlProdukteigenschaften, BorderLayout.CENTER);

		// Detail form grid: row 0 holds the data type label and combo box, rows 1 to 6 the six
		// check boxes, row 7 the value panel, row 8 the remarks label and row 9 the remarks text
		// area.
		panEigenschaft.setLayout(new GridBagLayout());

		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel2.setText("Datentyp:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		panEigenschaft.add(jLabel2, gridBagConstraints);

		cmbDatentyp.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmbDatentyp.setName("datentyp"); // NOI18N
		// Selecting a data type here switches the value toolbar buttons and the value table on or
		// off.
		cmbDatentyp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cmbDatentypActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panEigenschaft.add(cmbDatentyp, gridBagConstraints);

		cbAuswahl.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbAuswahl.setText("Für die Produktauswahl ");
		cbAuswahl.setName("auswahl"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// Check boxes span both columns and are anchored west so that they line up under the label
		// column.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbAuswahl, gridBagConstraints);

		cbModelleigenschaft.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbModelleigenschaft.setText("Modelleigenschaft");
		cbModelleigenschaft.setName("modelleigenschaft"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbModelleigenschaft, gridBagConstraints);

		cbZuPraezisieren.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbZuPraezisieren.setText("Zu präzisieren");
		cbZuPraezisieren.setName("zu_praezisieren"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbZuPraezisieren, gridBagConstraints);

		cbAusfuehrungen.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbAusfuehrungen.setText("Für die Ausführungen");
		cbAusfuehrungen.setName("ausfuehrungen"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbAusfuehrungen, gridBagConstraints);

		cbInformation.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbInformation.setText("Zur Information");
		cbInformation.setName("information"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbInformation, gridBagConstraints);

		panEigenschaftswerte.setLayout(new BorderLayout());

		tbEigenschaftswerte.setFloatable(false);
		tbEigenschaftswerte.setRollover(true);

		// The value toolbar gets its own append, delete, up, down and translation buttons, which
		// act on srlEigenschaftswerte instead of the property list.
		btnWertAppend.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/neuezeile.png"))); // NOI18N
		btnWertAppend.setToolTipText("Neuer Wert");
		btnWertAppend.setFocusable(false);
		btnWertAppend.setHorizontalTextPosition(SwingConstants.CENTER);
		btnWertAppend.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnWertAppend.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnWertAppendActionPerformed(evt);
			}
		});
		tbEigenschaftswerte.add(btnWertAppend);

		btnWertClear.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/zeileloeschen.png"))); // NOI18N
		btnWertClear.setToolTipText("Wert löschen");
		btnWertClear.setFocusable(false);
		btnWertClear.setHorizontalTextPosition(SwingConstants.CENTER);
		btnWertClear.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnWertClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnWertClearActionPerformed(evt);
			}
		});
		tbEigenschaftswerte.add(btnWertClear);

		btnWertUp.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/auf.png"))); // NOI18N
		btnWertUp.setFocusable(false);
		btnWertUp.setHorizontalTextPosition(SwingConstants.CENTER);
		btnWertUp.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnWertUp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnWertUpActionPerformed(evt);
			}
		});
		tbEigenschaftswerte.add(btnWertUp);

		btnWertDown.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/ab.png"))); // NOI18N
		btnWertDown.setFocusable(false);
		btnWertDown.setHorizontalTextPosition(SwingConstants.CENTER);
		btnWertDown.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnWertDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnWertDownActionPerformed(evt);
			}
		});
		tbEigenschaftswerte.add(btnWertDown);

		btnTranslationsWert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/bearbeiten.png"))); // NOI18N
		btnTranslationsWert.setToolTipText("Übersetzungen bearbeiten");
		btnTranslationsWert.setFocusable(false);
		btnTranslationsWert.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTranslationsWert.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnTranslationsWert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnTranslationsWertActionPerformed(evt);
			}
		});
		tbEigenschaftswerte.add(btnTranslationsWert);

		panEigenschaftswerte.add(tbEigenschaftswerte, BorderLayout.NORTH);

		scrlEigenschaftswerte.setBorder(BorderFactory.createTitledBorder(null, "Eigenschaftswerte", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		// The value table starts disabled, so its buttons and table are off until a data type
		// selection enables them.
		scrlEigenschaftswerte.setEnabled(false);
		// Preferred size of 200 by 100 pixels gives the value table a starting height before extra
		// space is shared out.
		scrlEigenschaftswerte.setPreferredSize(new Dimension(200, 100));

		tblEigenschaftswerte.setEnabled(false);
		tblEigenschaftswerte.setName("eigenschaftswerte"); // NOI18N
		scrlEigenschaftswerte.setViewportView(tblEigenschaftswerte);

		panEigenschaftswerte.add(scrlEigenschaftswerte, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Rows 7 and 9 both have weighty 0.5, so extra height is split evenly between the value
		// table and the remarks area; 100 spare pixels give 50 to each.
		gridBagConstraints.weighty = 0.5;
		panEigenschaft.add(panEigenschaftswerte, gridBagConstraints);

		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel1.setText("Bemerkungen:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		panEigenschaft.add(jLabel1, gridBagConstraints);

		txtErlaeuterungen.setColumns(20);
		txtErlaeuterungen.setLineWrap(true);
		txtErlaeuterungen.setRows(5);
		txtErlaeuterungen.setWrapStyleWord(true);
		txtErlaeuterungen.setName("erlaeuterungen"); // NOI18N
		scrlErlaeuterungen.setViewportView(txtErlaeuterungen);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 0.5;
		panEigenschaft.add(scrlErlaeuterungen, gridBagConstraints);

		cbAbleitung.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbAbleitung.setText("Abgeleitete Eigenschaft");
		cbAbleitung.setName("ableitung"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Placed at grid row 6 although it is added last, so it appears directly below
		// cbInformation and above the value panel.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panEigenschaft.add(cbAbleitung, gridBagConstraints);

		// EAST placement keeps the detail form at its preferred width while the property table
		// takes the remaining space in CENTER.
		panEigenschaften.add(panEigenschaft, BorderLayout.EAST);

		add(panEigenschaften, BorderLayout.CENTER);
	}

	/**
	 * Every action handler below has the same pattern: a single call on one of the lists, with any
	 * YException shown through the session so that the panel stays open and usable.
	 */
	private void btnRevertActionPerformed(ActionEvent evt) {
		try {
			// Discards all unsaved changes in the property list and in the value list built on it.
			rlProdukteigenschaften.revert();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Appends a new property row to the property list.
	 */
	private void btnAppendActionPerformed(ActionEvent evt) {
		try {
			rlProdukteigenschaften.appendRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * The delete button calls clearActiveDispValues on the active property row.
	 */
	private void btnClearActionPerformed(ActionEvent evt) {
		try {
			rlProdukteigenschaften.clearActiveDispValues();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Three guards run in order before the dialog opens: a property must be selected, that row
	 * must have no unsaved edits, and its produkteigenschaft_id must be set, which requires the
	 * row to have been saved. The dialog is built for the "produkteigenschaften" table keyed by
	 * "produkteigenschaft_id" and is executed with that id, so a row without an id cannot be
	 * translated.
	 */
	private void btnTranslationsActionPerformed(ActionEvent evt) {
		try {
			YRowValues rowValues = rlProdukteigenschaften.getActiveRowValues();
			if (rowValues == null) {
				throw new YUserException("Bitte erst eine Eigenschaft auswählen.");
			}
			if (rowValues.hasChanged()) {
				throw new YUserException("Die Änderungen bitte erst speichern oder verwerfen.");
			}
			YFieldValue fvProdukteigenschaftId = rowValues.getFieldValue("produkteigenschaft_id");
			if (fvProdukteigenschaftId.isNull()) {
				throw new YUserException("Die Eigenschaften bitte erst speichern.");
			}
			// Created on first use only; later requests reuse the same dialog instance with a
			// different id.
			if (dlgEigenschaftenUebersetzen == null) {
				dlgEigenschaftenUebersetzen = new DlgTexteUebersetzen(
					parentFrame, session, "produkteigenschaften",
					"produkteigenschaft_id");
			}
			dlgEigenschaftenUebersetzen.execute(fvProdukteigenschaftId.getValueAsInt());
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Saves the pending changes of the property list.
	 */
	private void btnPostActionPerformed(ActionEvent evt) {
		try {
			rlProdukteigenschaften.post();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Only the data types jaNein, diskreteWerte and diskreteZahlen have a list of allowed values,
	 * so value editing is enabled only for these three. With no selection, lookUpValue is null,
	 * enableWerte stays false and everything is disabled.
	 */
	private void cmbDatentypActionPerformed(ActionEvent evt) {
		boolean enableWerte = false;
		YLookUpValue lookUpValue = (YLookUpValue)cmbDatentyp.getSelectedItem();
		if (lookUpValue != null) {
			// The lookup value carries the data type key as a string, which is converted to an int
			// here to compare it with the YLUDDatentypen keys.
			int datentyp = Integer.parseInt(lookUpValue.getValue());
			enableWerte = datentyp == YLUDDatentypen.Key.jaNein.asInt() ||
				datentyp == YLUDDatentypen.Key.diskreteWerte.asInt() ||
				datentyp == YLUDDatentypen.Key.diskreteZahlen.asInt();
		}
		// Switches every JButton in the value toolbar, which means all five, including the
		// translation button; other toolbar children are left unchanged.
		for (Component comp : tbEigenschaftswerte.getComponents()) {
			if (comp instanceof JButton) {
				comp.setEnabled(enableWerte);
			}
		}
		// Only the table is toggled here; the surrounding scroll pane keeps the disabled state it
		// was given in initComponents.
		tblEigenschaftswerte.setEnabled(enableWerte);
	}

	/**
	 * Appends a value row to the value list of the property that is currently active.
	 */
	private void btnWertAppendActionPerformed(ActionEvent evt) {
		try {
			srlEigenschaftswerte.appendRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * The value delete button calls clearActiveDispValues on the active value row.
	 */
	private void btnWertClearActionPerformed(ActionEvent evt) {
		try {
			srlEigenschaftswerte.clearActiveDispValues();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Follows the same guard order as the property translation handler but uses the active value
	 * row and its eigenschaftswert_id. The dialog is built for the "eigenschaftswerte" table keyed
	 * by that column, so a value must be selected, unchanged and already saved before its texts
	 * can be translated.
	 */
	private void btnTranslationsWertActionPerformed(ActionEvent evt) {
		try {
			YRowValues rowValues = srlEigenschaftswerte.getActiveRowValues();
			if (rowValues == null) {
				throw new YUserException("Bitte erst einen Wert auswählen.");
			}
			if (rowValues.hasChanged()) {
				throw new YUserException("Die Änderungen bitte erst speichern oder verwerfen.");
			}
			YFieldValue fvEigenschaftswertId = rowValues.getFieldValue("eigenschaftswert_id");
			if (fvEigenschaftswertId.isNull()) {
				throw new YUserException("Die Werte bitte erst speichern.");
			}
			if (dlgWerteUebersetzen == null) {
				dlgWerteUebersetzen = new DlgTexteUebersetzen(
					parentFrame, session, "eigenschaftswerte",
					"eigenschaftswert_id");
			}
			dlgWerteUebersetzen.execute(fvEigenschaftswertId.getValueAsInt());
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Moves the active value one place up within the value list; the down handler below moves it
	 * the other way.
	 */
	private void btnWertUpActionPerformed(ActionEvent evt) {
		try {
			srlEigenschaftswerte.moveUpActiveRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	private void btnWertDownActionPerformed(ActionEvent evt) {
		try {
			srlEigenschaftswerte.moveDownActiveRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	/**
	 * Moves the active property one place up in the property list, whose pos_nr field is one of
	 * the displayed columns; the down handler below mirrors it.
	 */
	private void btnEigenschaftUpActionPerformed(ActionEvent evt) {
		try {
			rlProdukteigenschaften.moveUpActiveRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

	private void btnEigenschaftDownActionPerformed(ActionEvent evt) {
		try {
			rlProdukteigenschaften.moveDownActiveRow();
		} catch (YException e) {
			session.showYException(this, e);
		}
	}

}
