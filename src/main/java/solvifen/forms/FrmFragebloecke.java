/*
 * Window that hosts the question block panel and stays open while that panel reports unsaved
 * changes. Closing the window and any call to setVisible(false) go through the overridden
 * setVisible, which asks the panel first; showing the window goes straight to Swing.
 */
package solvifen.forms;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.swing.Utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solvifen.YVMKPSession;
import solvifen.panels.PanFragebloecke;

/**
 * Bearbeitung der Fragebloecke
 *
 */
public class FrmFragebloecke extends JFrame {

	private YVMKPSession session;
	private PanFragebloecke panFragebloecke;
	
	/**
	 * Konstruktor
	 * 
	 * @param session Session Object
	 */
	public FrmFragebloecke(YVMKPSession session) throws YProgramException {
		// Runs before the panel exists and before the session is set; it only installs the close
		// handling and packs the empty frame.
		initComponents();
		this.session = session;
		
		panFragebloecke = new PanFragebloecke(this, session);
		
		getContentPane().add(panFragebloecke,BorderLayout.CENTER);
		
		// Packing again after adding the panel sizes the frame to it, and centering must follow so
		// it uses that size.
		this.pack();
		Utils.centerWindow(this);
		
	}
	
	
	/**
	 * Ausblenden nur moeglich, wenn keine ungesicherten Aenderungen 
	 * vorliegen
	 */
	public void setVisible(boolean visibility) {
		try {
			if (!visibility && panFragebloecke.hasChanged()) {
				JOptionPane.showMessageDialog(this, 
						"Änderungen an den Frageblöcken bitte vorher speichern oder verwerfen", 						
						"Ungesicherte Änderungen", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (YException e) {
			// If the change check fails, the error is shown and the visibility change still goes
			// through below.
			session.showYException(this, e);
		}
		super.setVisible(visibility);
	}
	

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		pack();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		this.setVisible(false);
	}
}
