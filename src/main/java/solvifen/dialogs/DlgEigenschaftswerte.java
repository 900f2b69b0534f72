/*
 * Modal dialog in which the user picks one value of a product property from a table. The
 * constructor builds a property list and a value list over it, and binds the value list to the
 * table. execute loads the properties of a product type, makes the requested property active,
 * preselects the current value and blocks until the dialog is hidden. Read getSelectedValue only
 * after execute returned true.
 */
package solvifen.dialogs;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLProdukteigenschaften;
import solvifen.dbobjects.YSRLEigenschaftswerte;

public class DlgEigenschaftswerte extends JDialog {
	
	/**
	 * Used to show the message when O.K. is refused.
	 */
	private YVMKPSession session;
	/**
	 * Reset by each execute and set only by an accepted O.K., so closing the window or Abbruch
	 * leaves it false.
	 */
	private boolean okPressed;	
	private YRLProdukteigenschaften rlProdukteigenschaften;
	private YSRLEigenschaftswerte srlEigenschaftswerte;

	
	/**
	 * initComponents must run first, because it creates tblEigenschaftswerte, which the table
	 * manager binds below.
	 */
	public DlgEigenschaftswerte(Frame parent, YVMKPSession session) throws YException {
		super(parent, true);
	
		initComponents();
		
		this.session = session;

		rlProdukteigenschaften = new YRLProdukteigenschaften(session);
		srlEigenschaftswerte = new YSRLEigenschaftswerte(rlProdukteigenschaften);
		// Only the wert and the first text of each value are shown as columns.
		srlEigenschaftswerte.setDispFields(new String[] {"wert", "texte[1]"});
		
		YJTableManager.createTableManager(tblEigenschaftswerte, srlEigenschaftswerte, true);
	}
	
	/**
	 * Throws YProgramException when the product type has no property with produkteigenschaftId.
	 */
	public boolean execute(int produktartId, int produkteigenschaftId, String wert) throws YException {
		this.okPressed = false;
		rlProdukteigenschaften.fetch(produktartId);
		int iRow = rlProdukteigenschaften.find(String.valueOf(produkteigenschaftId), "produkteigenschaft_id");
		if (iRow < 0)
			throw new YProgramException(rlProdukteigenschaften, String.format("Produkteigenschaft id=%d nicht gefunden.", produkteigenschaftId));
		// The value list was built over rlProdukteigenschaften, so the property row is made active
		// before wert is searched.
		rlProdukteigenschaften.setActiveRowIndex(iRow);
		// If wert is not among the values, for example because it is null or no longer listed, no
		// row is preselected.
		iRow = srlEigenschaftswerte.find(wert, "wert");
		if (iRow >= 0)
			srlEigenschaftswerte.setActiveRowIndex(iRow);
		
		// The dialog is modal, so this returns only after a button or the window close hides it.
		setVisible(true);
		return okPressed;
	}
	
	/**
	 * Reads the wert of the active value row, which O.K. requires to exist.
	 */
	public String getSelectedValue() throws YException {
		return srlEigenschaftswerte.getActiveRowValues().getAsString("wert");
	}

	private void initComponents() {
		// NetBeans use only :-(
		//<editor-fold defaultstate="collapsed" desc=" Generated Code ">              
        scrlEigenschaftswerte = new JScrollPane();
        tblEigenschaftswerte = new JTable();
        panControl = new JPanel();
        btnCancel = new JButton();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        btnOk = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        tblEigenschaftswerte.setModel(new DefaultTableModel(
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
        scrlEigenschaftswerte.setViewportView(tblEigenschaftswerte);

        getContentPane().add(scrlEigenschaftswerte, BorderLayout.CENTER);

        btnCancel.setText("Abbruch");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        panControl.add(btnCancel);
        panControl.add(filler1);

        btnOk.setText("O.K.");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        panControl.add(btnOk);

        getContentPane().add(panControl, BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>                        

    /**
     * Hides without setting okPressed, so execute returns false.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
		this.setVisible(false);
    }

    /**
     * O.K. with no active row shows a user error and keeps the dialog open with okPressed
     * unchanged.
     */
    private void btnOkActionPerformed(ActionEvent evt) {
		try {
			if (srlEigenschaftswerte.getActiveRowIndex() < 0)
				throw new YUserException("Bitte erst einen Wert auswählen.");
			okPressed = true;
			this.setVisible(false);
		} catch (YException exc) {
			session.showYException(this, exc);
		}
    }

    // Variables declaration - do not modify                     
    private JButton btnCancel;
    private JButton btnOk;
    private Box.Filler filler1;
    private JPanel panControl;
    private JScrollPane scrlEigenschaftswerte;
    private JTable tblEigenschaftswerte;
    // End of variables declaration                   
}
