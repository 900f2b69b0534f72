/*
 * Modal dialog for editing the translations kept in an erlaeuterungen array column of a given
 * table, for one row id. The inner list loads one row per language by unnesting the array and
 * right-joining sprachindizes. A table of languages and a text area are both bound to that one
 * list. Saving replaces the generic posting with a single UPDATE of all array elements inside a
 * transaction. The window only closes when there are no unsaved changes.
 */
package solvifen.dialogs;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YColumnDefinition;
import jLibY.database.YFieldValue;
import jLibY.database.YPostableDBList;
import jLibY.database.YRowValues;
import jLibY.database.YStandardRowDefinition;
import jLibY.database.YViewPort;
import jLibY.swing.Utils;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import solvifen.YVMKPSession;

public class DlgErlaeuterungenUebersetzen extends JDialog {

	/**
	 * Works on whatever table and id column the dialog was given; the table name and the id column
	 * come from its YDefErlaeuterungen.
	 */
	private class YRLErlaeuterungen extends YPostableDBList {

		public YRLErlaeuterungen(YVMKPSession session, String tableName, String idName)
				throws YProgramException {
			// The foreign key mid_ plus idName carries the row id that :mid: selects; the view
			// port starts with room for 50 rows and grows by 30.
			super(0, session, new YDefErlaeuterungen(tableName, idName), "mid_"+idName, new YViewPort(new Vector<YRowValues>(50,30)));
		}
		
		/**
		 * The cast holds because the constructor always passes a YDefErlaeuterungen, which extends
		 * YStandardRowDefinition.
		 */
		public YColumnDefinition getIdColumnDefinition() throws YProgramException {
			return ((YStandardRowDefinition)getRowDefinition()).getIdColumnDefinition();
		}

		/* (non-Javadoc)
		 * @see jLibY.database.YPostableDBList#prepareThis()
		 */
		@Override
		protected boolean prepareThis() throws YException {
			
			return false;
		}

		/* (non-Javadoc)
		 * @see jLibY.database.YPostableDBList#postThis(boolean)
		 */
		@Override
		protected void postThis(boolean pass1) throws YException {
			// Collects the SET clause, one assignment per language row.
			StringBuilder erlaeuterungen = new StringBuilder();
			
			// Only the second pass writes.
			if (pass1)
				return;
			// An unchanged list issues no SQL at all.
			if (!hasChanged())
				return;
			
			// Each text is written to the element of its sprachindex, whatever the row order; a
			// null text sets its element to NULL.
			for (int iRow = 0; iRow < getRowCount(); iRow++) {
				YFieldValue fvText = getRowValues(iRow).getFieldValue("erlaeuterung");
				if (iRow > 0)
					erlaeuterungen.append(", ");
				erlaeuterungen.append("erlaeuterungen[").append(getFieldValue(iRow, "sprachindex")).append("] = ");
				// Example: rows with sprachindex 1 holding it's and 2 holding null give
				// erlaeuterungen[1] = E'it''s', erlaeuterungen[2] = NULL.
				if (fvText.isNull())
					erlaeuterungen.append("NULL");
				else
					// Backslashes und Hochkommas im Text für das Escape-String-Literal verdoppeln
					erlaeuterungen.append("E'").append(fvText.getValue().replace("\\", "\\\\").replace("'", "''")).append("'");
			}
			
			// The id is read from row 0, since all rows were fetched for the same :mid:. With
			// table t, id column t_id and id 7 this gives UPDATE t SET ... WHERE t_id = 7.
			String sql = "UPDATE " + ((YStandardRowDefinition)getRowDefinition()).getTableName() + 
					" SET " + erlaeuterungen.toString() + 
					" WHERE " + getIdColumnDefinition().getName() + " = " + getFieldValue(0, getIdColumnDefinition().getName());
			
			session.getDatabase().startTransaction();
			try {
				sqlDml.execute(sql);			
				session.getDatabase().commit();
				// After the database commit, each text is marked posted and each row post-marked
				// before localCommit, so the list matches what was stored.
				for (int iRow = 0; iRow < getRowCount(); iRow++) {
					YRowValues rowValues = getRowValues(iRow);
					rowValues.getFieldValue("erlaeuterung").setIsPosted();
					rowValues.setPostMark();
				}
				localCommit();
			} catch (YException exc) {
				session.getDatabase().rollback();
				localRollback();
				throw exc;
			}
		}

		/* (non-Javadoc)
		 * @see jLibY.database.YRowObjectList#construct()
		 */
		@Override
		protected void construct() throws YProgramException {
			// WITH ORDINALITY numbers array elements from 1, matching sprachindizes.index.
			// Example: erlaeuterungen {a, b} with languages 1 to 3 yields three rows, the third
			// with a null text. The id is selected twice, the second time as mid_ plus idName for
			// the foreign key.
			String idName = getIdColumnDefinition().getName();
			// The RIGHT JOIN on sprachindizes lists every language, also those with no array
			// element yet, giving them a null erlaeuterung; their sprachindex comes from i.
			setParamSelect(
					"SELECT tab." + idName + ",  tab."+ idName + " AS mid_" + idName + ", i.index AS sprachindex, i.code, i.auswahltext, t.erlaeuterung "+
					"FROM " + ((YStandardRowDefinition)getRowDefinition()).getTableName()+ " tab," + 
				    " UNNEST(erlaeuterungen) WITH ORDINALITY t (erlaeuterung, sprachindex) " + 
				    "RIGHT JOIN sprachindizes i ON i.index=t.sprachindex " + 
				    "WHERE tab." + idName + " = :mid:");
		}
		
	}

	/**
	 * Only erlaeuterung is editable; index, language code and language name are read-only.
	 */
	private class YDefErlaeuterungen extends YStandardRowDefinition {

		public YDefErlaeuterungen(String tableName, String idName)
				throws YProgramException {
			super(tableName, idName);
			// Matches the mid_ alias in the SELECT of construct.
			addFkDefinition("mid_" + idName);
			addColumnDefinition("sprachindex", 2)
				.setReadOnly().setEditable(false)
				.setLabel("Index");
			addColumnDefinition("code", 1)
				.setReadOnly().setEditable(false)
				.setLabel("Sprachkode");
			addColumnDefinition("auswahltext", 1)
				.setReadOnly().setEditable(false)
				.setLabel("Sprache");
			addColumnDefinition("erlaeuterung", 1)
				.setLabel("Erläuterungen");
		}
		
	}
	
	/**
	 * Both fields are used when errors are reported; parentFrame is the owner of those messages.
	 */
	private YVMKPSession session;
	private Frame parentFrame;
	private YRLErlaeuterungen rlErlaeuterungen;
	
	public DlgErlaeuterungenUebersetzen(Frame parent, 
			YVMKPSession session, 
			String tableName, 
			String idName) 
					throws YException {
		
		super(parent, true);
		
		initComponents();
		
		this.session = session;
		this.parentFrame = parent;
		
		rlErlaeuterungen = new YRLErlaeuterungen(session, tableName, idName);
		// The table shows the language name, and the text area, whose component name is
		// erlaeuterung, edits the text of the chosen row.
		rlErlaeuterungen.setDispFields(new String[] {"auswahltext"}, new String[] {"erlaeuterung"});
		
		// Both managers work on the same list, so the table and the text area refer to the same
		// rows.
		YJTableManager.createTableManager(tblSprachen, rlErlaeuterungen, true);
		YJPanelManager.createPanelManager(panErlaeuterungen, rlErlaeuterungen);
		
		Utils.centerWindow(this);
	}
	
	/**
	 * Loads the languages for the row with this id and blocks until the dialog is hidden.
	 */
	public void execute(int id) throws YException {
		rlErlaeuterungen.fetch(id);
		setVisible(true);
	}

	
    private void initComponents() {
		// GENERATED CODE -->
		panControl = new JPanel();
        btnRevert = new JButton();
        btnPost = new JButton();
        panErlaeuterungen = new JPanel();
        scrlSprachen = new JScrollPane();
        tblSprachen = new JTable();
        scrlErlaeuterung = new JScrollPane();
        txtErlaeuterung = new JTextArea();

        // Closing is routed through windowClosing, which can refuse it while edits are unsaved.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Erläuterung übersetzen");
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                DlgErlaeuterungenUebersetzen.this.windowClosing(evt);
            }
        });

        panControl.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnRevert.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/verwerfen.png"))); // NOI18N
        btnRevert.setToolTipText("Übersetzung verwerfen");
        btnRevert.setMargin(new Insets(2, 4, 2, 4));
        btnRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRevertActionPerformed(evt);
            }
        });
        panControl.add(btnRevert);

        btnPost.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/speichern.png"))); // NOI18N
        btnPost.setMargin(new Insets(2, 4, 2, 4));
        btnPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPostActionPerformed(evt);
            }
        });
        panControl.add(btnPost);

        getContentPane().add(panControl, BorderLayout.PAGE_START);

        panErlaeuterungen.setLayout(new GridBagLayout());

        scrlSprachen.setPreferredSize(new Dimension(100, 120));

        scrlSprachen.setViewportView(tblSprachen);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        panErlaeuterungen.add(scrlSprachen, gridBagConstraints);

        scrlErlaeuterung.setPreferredSize(new Dimension(300, 50));

        txtErlaeuterung.setColumns(20);
        txtErlaeuterung.setRows(5);
        txtErlaeuterung.setName("erlaeuterung"); // NOI18N
        scrlErlaeuterung.setViewportView(txtErlaeuterung);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panErlaeuterungen.add(scrlErlaeuterung, gridBagConstraints);

        getContentPane().add(panErlaeuterungen, BorderLayout.CENTER);

        pack();
    }

    /**
     * A failed post is shown to the user, and the dialog stays open with the edits still in the
     * list.
     */
    private void btnPostActionPerformed(ActionEvent evt) {
		try {
			rlErlaeuterungen.post();
		} catch (YException exc) {
			session.showYException(parentFrame, exc);
		}
    }

    /**
     * While the list has changes, closing is refused with a message; the user must save or revert
     * first.
     */
    private void windowClosing(WindowEvent evt) {                               
		try {
			if (rlErlaeuterungen.hasChanged())
				throw new YUserException("Änderungen bitte erst speichern oder verwerfen.");
			setVisible(false);
		} catch (YException exc) {
			session.showYException(parentFrame, exc);
		}
    }                              

    /**
     * Discards the edits in the list, after which the window can be closed.
     */
    private void btnRevertActionPerformed(ActionEvent evt) {
		try {
			rlErlaeuterungen.revert();
		} catch (YException exc) {
			session.showYException(parentFrame, exc);
		}
    }





    // Variables declaration - do not modify                     
    private JButton btnPost;
    private JButton btnRevert;
    private JPanel panControl;
    private JPanel panErlaeuterungen;
    private JScrollPane scrlErlaeuterung;
    private JScrollPane scrlSprachen;
    private JTable tblSprachen;
    private JTextArea txtErlaeuterung;
    // End of variables declaration                   
    // <-- Ende GENERATED CODE

}
