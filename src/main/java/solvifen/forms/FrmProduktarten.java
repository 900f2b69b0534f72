/*
 * Frame around the product type panel that hides only when the panel has no unsaved changes. The
 * constructor sets up close handling first, then adds the panel, repacks and centers; a close
 * request is redirected to setVisible(false) so it is checked the same way.
 */
package solvifen.forms;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.swing.Utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solvifen.YVMKPSession;
import solvifen.panels.PanProduktarten;

/**
 * Bearbeitung der Produktarten
 *
 */
public class FrmProduktarten extends JFrame {

	private YVMKPSession session;
	private PanProduktarten panProduktarten;
	
	/**
	 * Konstruktor
	 * 
	 * @param session Session Object
	 */
	public FrmProduktarten(YVMKPSession session) throws YProgramException {
		// Sets DO_NOTHING_ON_CLOSE and the title before any content exists.
		initComponents();
		this.session = session;
		
		panProduktarten = new PanProduktarten(this, session);
		
		getContentPane().add(panProduktarten,BorderLayout.CENTER);
		
		this.pack();
		Utils.centerWindow(this);
		
	}
	
	
	/**
	 * Ausblenden nur moeglich, wenn keine ungesicherten Aenderungen 
	 * vorliegen
	 */
	public void setVisible(boolean visibility) {
		try {
			if (!visibility && panProduktarten.hasChanged()) {
				JOptionPane.showMessageDialog(this, 
						"Änderungen an den Produktarten bitte vorher speichern oder verwerfen", 						
						"Ungesicherte Änderungen", 
						JOptionPane.ERROR_MESSAGE);
				// The error dialog has been shown and the call ends without hiding the frame.
				return;
			}
		} catch (YException e) {
			// Any YException from the check is reported, and then hiding proceeds.
			session.showYException(this, e);
		}
		super.setVisible(visibility);
	}
	

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Produktarten");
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
