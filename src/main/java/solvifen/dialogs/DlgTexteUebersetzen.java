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
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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

import solvifen.YVMKPSession;

/**
 * Modal editor for the translations of one record. All texts are stored as a single array in the
 * column "texte" of the given table, one element per language index.
 */
public class DlgTexteUebersetzen extends JDialog {
    
    private YVMKPSession session;
    private Frame parentFrame;
    private YRLTexte rlTexte;
    
    
    /**
     * Row definition for one language row. Only "text" is editable. Index, code and language name
     * come from "sprachindizes" and are shown read-only.
     */
    private class YDefTexte extends YStandardRowDefinition {

        public YDefTexte(String tableName, String idName) throws YProgramException {
            
            super(tableName, idName);
            // The foreign-key column "mid_" plus the id name links each language row to the record
            // being edited.
            addFkDefinition("mid_"+idName);
            addColumnDefinition("sprachindex", 2).setReadOnly().setEditable(false).setLabel("Index");
            addColumnDefinition("code", 1).setReadOnly().setEditable(false).setLabel("Sprachkode");
            addColumnDefinition("auswahltext", 1).setReadOnly().setEditable(false).setLabel("Sprache");
            addColumnDefinition("text", 1).setLabel("Text");
            
        }
        
    }
    
    
    /**
     * Row list that reads the text array as one row per language and writes all rows back into
     * that array, each to the element of its language.
     */
    private class YRLTexte extends YPostableDBList {

        public YColumnDefinition getIdColumnDefinition() throws YProgramException { 
            
            return ((YStandardRowDefinition)getRowDefinition()).getIdColumnDefinition();
            
        }
        
        // schreibt alle Texte in das Array in der Spalte texte der Tabelle
        protected void postThis(boolean pass1) throws YException {
            
            // Only the second pass writes.
            if (pass1) { return; }
            // Without changes, no UPDATE is sent at all.
            if (! hasChanged()) { return; }
            // jetzt haben wir sowas wie texte[1] = 'wert1', texte[2] = NULL, ...
            StringBuilder texte = new StringBuilder();
            // Each text goes to the element of its sprachindex, whatever the row order, and an
            // empty text becomes NULL. Rows 1 "a", 2 empty, 3 "it's" give
            // texte[1] = 'a', texte[2] = NULL, texte[3] = 'it''s'.
            for (int iRow = 0; iRow < getRowCount(); iRow++) {
                YFieldValue fvText = getRowValues(iRow).getFieldValue("text");
                if (iRow > 0) { texte.append(", "); }
                texte.append("texte[").append(getFieldValue(iRow, "sprachindex")).append("] = ");
                if (fvText.isNull()) {
                    texte.append("NULL");
                } else {
                    // Single quotes are doubled so that they stay inside the SQL string literal.
                    texte.append("'").append(fvText.getValue().replace("'", "''")).append("'");
                }
            }
            // The id is taken from row 0, because every row of the list belongs to the same
            // record.
            String sql = "UPDATE " + ((YStandardRowDefinition)getRowDefinition()).getTableName() 
                + " SET " + texte.toString() 
                + " WHERE " + getIdColumnDefinition().getName() + " = " 
                + getFieldValue(0, getIdColumnDefinition().getName());
            // The DB commit comes first. Only after it succeeds are the rows marked as posted, so
            // a failed UPDATE leaves them marked changed.
            session.getDatabase().startTransaction();
            try {
                sqlDml.execute(sql);
                session.getDatabase().commit();
                for (int iRow = 0; iRow < getRowCount(); iRow++) {
                    YRowValues rv = getRowValues(iRow);
                    // das Textfeld gilt als gepostet
                    rv.getFieldValue("text").setIsPosted();
                    // und alle rows müssen als gepostet gelten
                    rv.setPostMark();
                }
                localCommit();
            } catch (YException e) {
                // On failure both the database and the local state are rolled back, then the error
                // is rethrown to the caller.
                session.getDatabase().rollback();
                localRollback();
                throw e;
            }
            
            
        }


        /**
         * Returns false: there is nothing to prepare.
         */
        protected boolean prepareThis() throws YException {
            
            return false;
            
        }


        protected void construct() throws YProgramException {

            String idName = getIdColumnDefinition().getName();
            // WITH ORDINALITY numbers the array elements from 1, and that number is matched with
            // the language's index. The RIGHT JOIN keeps every language from "sprachindizes", even
            // those without text in the array, so "sprachindex" is taken from the language.
            // ":mid:" is filled from the id given to fetch.
            setParamSelect("SELECT tab."+idName
                +",  tab."+idName+" AS mid_"+idName
                +", i.index AS sprachindex, i.code, i.auswahltext, t.text"
                +" FROM " 
                + ((YStandardRowDefinition)getRowDefinition()).getTableName()
                + " tab, UNNEST(texte) WITH ORDINALITY t (text, sprachindex)"
                + " RIGHT JOIN sprachindizes i"
                + " ON i.index=t.sprachindex"
                + " WHERE tab."+idName + " = :mid:");
            
        }

        
        public YRLTexte(YVMKPSession session, String tableName, String idName) throws YProgramException {
            
            // The view port starts with room for 50 rows and grows by 30 at a time.
            super(
                0,
                session, 
                new YDefTexte(tableName, idName), 
                "mid_"+idName, 
                new YViewPort(new Vector<YRowValues>(50, 30))
            );
            
        }

    }
    

    /**
     * Creates new form DlgTexteUebersetzen
     */
    public DlgTexteUebersetzen(Frame parentFrame, YVMKPSession session, String tableName, String idName) throws YException {
        
        super(parentFrame, true);
        initComponents();
        this.session = session;
        this.parentFrame = parentFrame;
        // The table name and id column name are used unquoted in the generated SQL.
        rlTexte = new YRLTexte(session, tableName, idName);
        rlTexte.setDispFields(new String[]{"auswahltext", "text"});
        YJTableManager.createTableManager(tblTexte, rlTexte);
        Utils.centerWindow(this);
        
    }
    
    
    public void execute(int id) throws YException {
        
        // The texts are loaded before the dialog is shown. setVisible blocks until the window
        // closes.
        rlTexte.fetch(id);
        setVisible(true);
        
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        panControl = new JPanel();
        btnRevert = new JButton();
        btnPost = new JButton();
        scrlTexte = new JScrollPane();
        tblTexte = new JTable();

        // Closing is handled only by windowClosing, so unsaved changes can stop the window from
        // closing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Text übersetzen");
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                DlgTexteUebersetzen.this.windowClosing(evt);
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

        getContentPane().add(panControl, BorderLayout.BEFORE_FIRST_LINE);

        scrlTexte.setPreferredSize(new Dimension(453, 120));
        scrlTexte.setViewportView(tblTexte);

        getContentPane().add(scrlTexte, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPostActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPostActionPerformed

        try {
            // Errors are shown over the parent frame, and the dialog stays open.
            rlTexte.post();
        } catch (YException e) {
            session.showYException(parentFrame, e);
        }
        
    }//GEN-LAST:event_btnPostActionPerformed

    private void windowClosing(WindowEvent evt) {//GEN-FIRST:event_windowClosing

        try {
            // With unsaved changes the window stays open until the user saves or discards them.
            if (rlTexte.hasChanged()) { throw new YUserException("Änderungen bitte erst speichern oder verwerfen."); }
            setVisible(false);
        } catch (YException e) {
            session.showYException(parentFrame, e);
        }
        
    }//GEN-LAST:event_windowClosing

    private void btnRevertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRevertActionPerformed

        try {
            rlTexte.revert();
        } catch (YException e) {
            session.showYException(parentFrame, e);
        }
        
    }//GEN-LAST:event_btnRevertActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnPost;
    private JButton btnRevert;
    private JPanel panControl;
    private JScrollPane scrlTexte;
    private JTable tblTexte;
    // End of variables declaration//GEN-END:variables

}
