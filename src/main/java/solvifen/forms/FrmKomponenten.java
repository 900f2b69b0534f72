/*
 * Window for editing component kinds: it wraps the component panel, centers itself once sized, and
 * blocks hiding while the panel has unsaved changes. Both the close button and direct calls to
 * setVisible(false) end in the overridden setVisible.
 */
package solvifen.forms;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.swing.Utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solvifen.YVMKPSession;
import solvifen.panels.PanKomponenten;

/**
 * Bearbeitung der Arten von Komponenten
 *
 */
public class FrmKomponenten extends JFrame {

	private YVMKPSession session;
	private PanKomponenten panKomponenten;
	
	/**
	 * Konstruktor
	 * 
	 * @param session Session Object
	 */
	public FrmKomponenten(YVMKPSession session) throws YProgramException {
		initComponents();
		this.session = session;
		
		panKomponenten = new PanKomponenten(this, session);
		
		getContentPane().add(panKomponenten,BorderLayout.CENTER);
		
		// The second pack sizes the frame to the added panel; centering uses that size, so it must
		// come after.
		this.pack();
		Utils.centerWindow(this);
		
	}
	
	
	/**
	 * Ausblenden nur moeglich, wenn keine ungesicherten Aenderungen 
	 * vorliegen
	 */
	public void setVisible(boolean visibility) {
		try {
			if (!visibility && panKomponenten.hasChanged()) {
				JOptionPane.showMessageDialog(this, 
						"Änderungen an den Komponenten bitte vorher speichern oder verwerfen", 						
						"Ungesicherte Änderungen", 
						JOptionPane.ERROR_MESSAGE);
				// Returning here skips super.setVisible, so the window stays on screen.
				return;
			}
		} catch (YException e) {
			// On a failed check the error is shown and the window is still hidden below.
			session.showYException(this, e);
		}
		super.setVisible(visibility);
	}
	

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Arten von Komponenten");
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
