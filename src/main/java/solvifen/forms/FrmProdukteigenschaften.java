/*
 * Split window for editing the standard properties of product types: the left side lists the
 * product types from the session's row list, and the right side holds the property panel. The
 * fetch button reads the selected product type's id and hands it to the panel, which loads its
 * properties. Hiding the window, including through the close button, is refused while the panel
 * has unsaved changes.
 */
package solvifen.forms;

import jLibY.base.YException;
import jLibY.database.YRowValues;
import jLibY.swing.Utils;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLProduktarten;
import solvifen.panels.PanProdukteigenschaften;

/**
 * Form zum Bearbeiten der Eigenschaftsdaten von Produkten
 *
 */
public class FrmProdukteigenschaften extends JFrame {
	
	// Steuerungsvariablen
	private YVMKPSession session;
	
	// RowList
	private YRLProduktarten rlProduktarten;
	
	// GUIs
	private PanProdukteigenschaften panProduktarteigenschaften;
	private JButton btnFetch;
	private Box.Filler filler1;
	private JPanel panAuswahl;
	private JScrollPane scrlProduktarten;
	private JSplitPane spltProduktarteigenschaften;
	private JToolBar tbControl;
	private JTable tblProduktarten;

	/**
	 * initComponents must run first because it creates the table and the split pane that the
	 * following lines fill.
	 */
	public FrmProdukteigenschaften(YVMKPSession session) throws YException {
		initComponents();
		this.session = session;
		
		// The session's row list under "produktarten" is cast to YRLProduktarten; the fetch button
		// later asks this same list for its active row.
		this.rlProduktarten = (YRLProduktarten)session.getRowObjectList("produktarten");
		YJTableManager.createTableManager(this.tblProduktarten, rlProduktarten, true);
		
		// Standard Eigenschaften
		this.panProduktarteigenschaften = new PanProdukteigenschaften(this,session);
		// The left side is set in initComponents; only the right side is added here, once the
		// session is available.
		this.spltProduktarteigenschaften.setRightComponent(panProduktarteigenschaften);
		
		this.pack();
		Utils.centerWindow(this);
	}
	
	/**
	 * Ausblenden nur moeglich, wenn keine ungesicherten Aenderungen 
	 * vorliegen
	 */
	public void setVisible(boolean visibility) {
		try {
			if (!visibility && panProduktarteigenschaften.hasChanged()) {
				JOptionPane.showMessageDialog(this, 
						"Änderungen an den Eigenschaften bitte vorher speichern oder verwerfen", 						
						"Ungesicherte Änderungen", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (YException e) {
			// A failed check is reported, and the window is hidden regardless.
			session.showYException(this, e);
		}
		super.setVisible(visibility);
	}


	private void initComponents() {
		spltProduktarteigenschaften = new JSplitPane();
		panAuswahl = new JPanel();
		tbControl = new JToolBar();
		// The filler can grow to 32767 pixels wide and takes the toolbar's free space, so the
		// fetch button added after it sits at the right end.
		filler1 = new Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		btnFetch = new JButton();
		scrlProduktarten = new JScrollPane();
		tblProduktarten = new JTable();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Standardeigenschaften der Produktarten");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		panAuswahl.setLayout(new BorderLayout());

		tbControl.setFloatable(false);
		tbControl.setRollover(true);
		tbControl.add(filler1);

		btnFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/uebergeben.png"))); // NOI18N
		btnFetch.setFocusable(false);
		btnFetch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnFetch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFetchActionPerformed(evt);
			}
		});
		tbControl.add(btnFetch);

		panAuswahl.add(tbControl, BorderLayout.NORTH);

		scrlProduktarten.setViewportView(tblProduktarten);

		panAuswahl.add(scrlProduktarten, BorderLayout.CENTER);

		spltProduktarteigenschaften.setLeftComponent(panAuswahl);

		getContentPane().add(spltProduktarteigenschaften, BorderLayout.CENTER);
		
		pack();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		this.setVisible(false);
	}

	private void btnFetchActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Aktive Zeile der Produktarten rausziehen
			YRowValues activeRowValues = rlProduktarten.getActiveRowValues();
			
			// verwenden und Daten holen ...
			if (activeRowValues!=null) {
				// Reached only when a row is active; with none, the click does nothing. Only the
				// produktart_id column is read from the row.
				int produktartId = activeRowValues.getAsInt("produktart_id");

				this.panProduktarteigenschaften.fetch(produktartId);
			}
		} catch (YException e) {
			// Errors from reading the row or from fetching are shown in a dialog over this window.
			session.showYException(this, e);
		}
	}

}
