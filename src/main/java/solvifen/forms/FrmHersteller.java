/*
 * Window that hosts the manufacturer panel and refuses to hide while the panel reports unsaved
 * changes. A close request from the title bar becomes setVisible(false), so it passes the same
 * check; showing the window is never blocked.
 */
package solvifen.forms;

import jLibY.base.YException;
import jLibY.swing.Utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solvifen.YVMKPSession;
import solvifen.panels.PanHersteller;

/**
 * Bearbeitung der Herstellerdaten
 *
 */
public class FrmHersteller extends JFrame {

	private YVMKPSession session;
	private PanHersteller panHersteller;
	
	/**
	 * Konstruktor
	 * 
	 * @param session Session Object
	 */
	public FrmHersteller(YVMKPSession session) throws YException {
		initComponents();
		this.session = session;
		
		// Unlike the other forms, this panel is given only the session, not the frame.
		panHersteller = new PanHersteller(session);
		
		getContentPane().add(panHersteller,BorderLayout.CENTER);
		
		this.pack();
		Utils.centerWindow(this);
		
	}
	
	
	/**
	 * Ausblenden nur moeglich, wenn keine ungesicherten Aenderungen 
	 * vorliegen
	 */
	public void setVisible(boolean visibility) {
		try {
			if (!visibility && panHersteller.hasChanged()) {
				JOptionPane.showMessageDialog(this, 
						"Änderungen an den Herstellern bitte vorher speichern oder verwerfen", 						
						"Ungesicherte Änderungen", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (YException e) {
			// A failing check only shows the error; execution falls through and the window is
			// hidden anyway.
			session.showYException(this, e);
		}
		super.setVisible(visibility);
	}
	

	private void initComponents() {
		// Without DO_NOTHING_ON_CLOSE, Swing would hide the frame itself and skip the
		// unsaved-changes check.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Hersteller");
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
