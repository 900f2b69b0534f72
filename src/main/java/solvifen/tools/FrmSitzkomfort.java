package solvifen.tools;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Sitzkomfortrechner: recommends a saddle width from the distance of the sit bones and the riding
 * posture. The window is reused by FrmNavigator, which sets its title, size and icon.
 */
public class FrmSitzkomfort extends JFrame {

    /**
     * Postures in the order of the combo box; the index is the argument of sattelbreite.
     */
    private static final String[] HALTUNGEN = {"sportlich", "gemäßigt", "aufrecht"};

    /**
     * Centimetres added to the sit-bone distance, per posture.
     */
    private static final double[] ZUSCHLAEGE = {2.0, 3.0, 4.0};

    public FrmSitzkomfort() {
        initComponents();
    }

    /**
     * The recommended saddle width in cm: the sit-bone distance plus 2 (sportlich), 3 (gemäßigt)
     * or 4 cm (aufrecht). The distance is given in cm and may use a decimal comma.
     *
     * @param abstand sit-bone distance as typed, e.g. "12,5"
     * @param haltung 0 sportlich, 1 gemäßigt, 2 aufrecht
     * @throws IllegalArgumentException for an empty, non-numeric or non-positive distance, with a
     *         message for the user, or for an unknown posture
     */
    public static double sattelbreite(String abstand, int haltung) {
        // The posture is checked first, so an unknown posture is reported even when the distance
        // is invalid too. The check also guards the ZUSCHLAEGE index in the return.
        if (haltung < 0 || haltung >= ZUSCHLAEGE.length) {
            throw new IllegalArgumentException("Unbekannte Sitzhaltung: " + haltung);
        }
        // cm starts at 0, so a null distance ends in the same user message as an empty one.
        double cm = 0;
        try {
            if (abstand != null) {
                // Only the comma is swapped for a point, so "12,5" gives 12.5. "1.234,5" becomes
                // "1.234.5" and fails. parseDouble also accepts forms like "1e1" or "12d", which
                // pass as 10 and 12.
                cm = Double.parseDouble(abstand.trim().replace(',', '.'));
            }
        } catch (NumberFormatException e) {
            cm = 0;
        }
        // Empty or non-numeric text leaves 0 here, like a distance that is not positive.
        if (!(cm > 0) || Double.isInfinite(cm)) {
            // The test above also rejects NaN, because "NaN" parses without error and !(NaN > 0)
            // is true. "Infinity" is caught by the second part.
            throw new IllegalArgumentException("Bitte den Sitzknochenabstand in cm als Zahl eingeben.");
        }
        // For example, "12,5" with posture 1 (gemäßigt) gives 12.5 + 3.0 = 15.5 cm.
        return cm + ZUSCHLAEGE[haltung];
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        fldAbstand = new JTextField();
        jLabel2 = new JLabel();
        // The combo is filled from HALTUNGEN, so its selected index is the posture number that
        // sattelbreite expects.
        cmbHaltung = new JComboBox<>(HALTUNGEN);
        btnBerechnen = new JButton();
        lblErgebnis = new JLabel();

        // FrmNavigator shows the same window again, so closing only hides it.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Sitzkomfortrechner");
        getContentPane().setLayout(new GridBagLayout());
        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Sitzknochenabstand (cm):");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(jLabel1, gridBagConstraints);

        fldAbstand.setColumns(8);
        // Pressing Enter in the field runs the same calculation as the button.
        fldAbstand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBerechnenActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(fldAbstand, gridBagConstraints);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Sitzhaltung:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(cmbHaltung, gridBagConstraints);

        btnBerechnen.setText("Berechnen");
        btnBerechnen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBerechnenActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(8, 4, 8, 4);
        getContentPane().add(btnBerechnen, gridBagConstraints);

        lblErgebnis.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        // A single blank rather than empty text gives the label its line height from the start, so
        // the layout does not jump when the first result appears.
        lblErgebnis.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        // The last row takes the spare space, so the form stays at the top left and does not move
        // when the result text changes its width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(lblErgebnis, gridBagConstraints);

        setSize(549, 347);
    }

    /**
     * Shows the recommended width, or the reason why there is none.
     */
    private void btnBerechnenActionPerformed(ActionEvent evt) {
        try {
            // The index stays in range as long as the combo holds HALTUNGEN's items. An index of
            // -1 would end in the "Unbekannte Sitzhaltung" message.
            double breite = sattelbreite(fldAbstand.getText(), cmbHaltung.getSelectedIndex());
            // Locale.GERMANY prints a decimal comma, matching the input, so 15.5 shows as "15,5
            // cm".
            lblErgebnis.setText(String.format(Locale.GERMANY, "Empfohlene Sattelbreite: %.1f cm", breite));
        } catch (IllegalArgumentException e) {
            // The messages of sattelbreite for invalid input land here and replace the previous
            // result.
            lblErgebnis.setText(e.getMessage());
        }
    }

    private JButton btnBerechnen;
    private JComboBox<String> cmbHaltung;
    private JTextField fldAbstand;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel lblErgebnis;
}
