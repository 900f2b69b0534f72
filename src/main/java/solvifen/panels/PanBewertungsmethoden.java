/*
 * Builds a split view for browsing evaluation methods: a toolbar and table on the left, and on the
 * right a detail form with name, return type and arguments, a signatures table and a code area.
 * The constructor first builds the Swing tree in initComponents, then creates one
 * YRLBewertungsmethoden list and hands that same object to the table manager, the panel manager
 * and the YSRLMethodensignaturen list. Table and detail form therefore share one data source. The
 * refresh button calls fetch on that list and reports any YException through the session.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solvifen.YVMKPSession;
import solvifen.dbobjects.YRLBewertungsmethoden;
import solvifen.dbobjects.YSRLMethodensignaturen;

public class PanBewertungsmethoden extends JPanel
{
  /**
   * Kept only so the refresh handler can report errors with this panel as parent.
   */
  final private YVMKPSession session;

  /**
   * The one data source that both the left table and the right detail panel are bound to in the
   * constructor.
   */
  final private YRLBewertungsmethoden rlBewertungsmethoden;
  /**
   * Built on top of rlBewertungsmethoden rather than on the session, so it depends on that list
   * already existing.
   */
  final private YSRLMethodensignaturen srlMethodensignaturen;


  /**
   * initComponents must run first: the managers created at the end receive tblBewertungsmethoden
   * and panBewertungsmethode, which would still be null before it.
   */
  public PanBewertungsmethoden(YVMKPSession session) throws YProgramException
  {
    initComponents();

    this.session = session;

    rlBewertungsmethoden = new YRLBewertungsmethoden(session);
    // "methode" goes in the first array and the other four names in the second; these four strings
    // equal the component names set in initComponents for the detail fields and the code area.
    rlBewertungsmethoden.setDispFields(new String[] { "methode" }, new String[] { "namespace", "return", "signatur", "kode" });

    srlMethodensignaturen = new YSRLMethodensignaturen(rlBewertungsmethoden);
    // The signature list shows three columns: source, code and text.
    srlMethodensignaturen.setDispFields(new String[] { "quelle", "code", "text" });

    // Table and panel get the same list object, which is how both views share one record set.
    YJTableManager.createTableManager(tblBewertungsmethoden, rlBewertungsmethoden);
    YJPanelManager.createPanelManager(panBewertungsmethode, rlBewertungsmethoden);
  }

  /**
   * Creates every widget, then nests them: the toolbar and table go in the left half of the split
   * pane, and the grid form goes in the right half.
   */
  private void initComponents()
  {
    GridBagConstraints gridBagConstraints;

    spltBewertungsmethoden = new JSplitPane();
    panBewertungsmethoden = new JPanel();
    tbBewertungsmethoden = new JToolBar();
    btnBewertungsmethodenFetch = new JButton();
    scrlBewertungsmethoden = new JScrollPane();
    tblBewertungsmethoden = new JTable();
    panBewertungsmethode = new JPanel();
    jLabel1 = new JLabel();
    fldMethode = new JTextField();
    jLabel2 = new JLabel();
    fldReturn = new JTextField();
    jLabel3 = new JLabel();
    fldSignatur = new JTextField();
    jPanel1 = new JPanel();
    scrlMethodensignaturen = new JScrollPane();
    tblMethodensignaturen = new JTable();
    scrlKode = new JScrollPane();
    txtKode = new JTextArea();

    setLayout(new BorderLayout());

    panBewertungsmethoden.setLayout(new BorderLayout());

    tbBewertungsmethoden.setFloatable(false);
    tbBewertungsmethoden.setRollover(true);

    // The path starts with a slash, so it is resolved from the classpath root, not from this
    // class's package.
    btnBewertungsmethodenFetch.setIcon(new ImageIcon(getClass().getResource("/solvifen/icons/aktualisieren.png")));
    btnBewertungsmethodenFetch.setFocusable(false);
    btnBewertungsmethodenFetch.setHorizontalTextPosition(SwingConstants.CENTER);
    btnBewertungsmethodenFetch.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnBewertungsmethodenFetch.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnBewertungsmethodenFetchActionPerformed(evt);
      }
    });
    tbBewertungsmethoden.add(btnBewertungsmethodenFetch);

    panBewertungsmethoden.add(tbBewertungsmethoden, BorderLayout.PAGE_START);

    scrlBewertungsmethoden.setViewportView(tblBewertungsmethoden);

    panBewertungsmethoden.add(scrlBewertungsmethoden, BorderLayout.CENTER);

    spltBewertungsmethoden.setLeftComponent(panBewertungsmethoden);

    // The first label and field keep the default RELATIVE grid position and so fall into row 0,
    // columns 0 and 1; later rows set gridx and gridy explicitly.
    panBewertungsmethode.setLayout(new GridBagLayout());

    jLabel1.setText("Methode: ");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panBewertungsmethode.add(jLabel1, gridBagConstraints);

    // Matches the "methode" entry passed to setDispFields in the constructor, as do "return",
    // "signatur" and "kode" below.
    fldMethode.setName("methode");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panBewertungsmethode.add(fldMethode, gridBagConstraints);

    jLabel2.setText("Returntyp:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panBewertungsmethode.add(jLabel2, gridBagConstraints);

    fldReturn.setName("return");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panBewertungsmethode.add(fldReturn, gridBagConstraints);

    jLabel3.setText("Argumente:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panBewertungsmethode.add(jLabel3, gridBagConstraints);

    fldSignatur.setName("signatur");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panBewertungsmethode.add(fldSignatur, gridBagConstraints);

    jPanel1.setLayout(new BorderLayout());

    // BorderLayout.NORTH keeps this preferred height of 120 pixels, while the code area in CENTER
    // takes all remaining height.
    scrlMethodensignaturen.setPreferredSize(new Dimension(453, 120));

    tblMethodensignaturen.setName("methodensignaturen");
    scrlMethodensignaturen.setViewportView(tblMethodensignaturen);

    jPanel1.add(scrlMethodensignaturen, BorderLayout.NORTH);

    txtKode.setColumns(20);
    txtKode.setRows(5);
    txtKode.setName("kode");
    scrlKode.setViewportView(txtKode);

    jPanel1.add(scrlKode, BorderLayout.CENTER);

    // Only this cell has nonzero weights, so it absorbs all surplus space, and REMAINDER in both
    // directions lets it span the full width and height below row 2.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panBewertungsmethode.add(jPanel1, gridBagConstraints);

    spltBewertungsmethoden.setRightComponent(panBewertungsmethode);

    add(spltBewertungsmethoden, BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Reloads the shared list. A YException is shown to the user instead of being propagated, and
   * any other exception type passes through unhandled.
   */
  private void btnBewertungsmethodenFetchActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnBewertungsmethodenFetchActionPerformed
  {
    try
    {
      rlBewertungsmethoden.fetch();
    }
    catch(YException e)
    {
      session.showYException(this, e);
    }
  }//GEN-LAST:event_btnBewertungsmethodenFetchActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnBewertungsmethodenFetch;
  private JTextField fldMethode;
  private JTextField fldReturn;
  private JTextField fldSignatur;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel jPanel1;
  private JPanel panBewertungsmethode;
  private JPanel panBewertungsmethoden;
  private JScrollPane scrlBewertungsmethoden;
  private JScrollPane scrlKode;
  private JScrollPane scrlMethodensignaturen;
  private JSplitPane spltBewertungsmethoden;
  private JToolBar tbBewertungsmethoden;
  private JTable tblBewertungsmethoden;
  private JTable tblMethodensignaturen;
  private JTextArea txtKode;
  // End of variables declaration//GEN-END:variables
}
