package solvifen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jLibY.base.YUserException;
import solvifen.panels.PanHersteller;
import solvifen.panels.PanKomponenten;
import solvifen.panels.SPanProdukte;
import solvifen.tools.FrmSitzkomfort;

/** The screens driven through their own components, as a user would, against PostgreSQL. */
class ScreensTest {
    static YVMKPSession session;

    @BeforeAll
    static void setUp() throws Exception {
        TestDatabase.freshSession();
        TestDatabase.exec("INSERT INTO produktarten VALUES (1, 'RAD', '{Fahrrad}'), (2, 'SAT', '{Sattel}');"
                + "INSERT INTO hersteller VALUES (1, 'Alpha', 'A'), (2, 'Beta', 'B');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id) VALUES"
                + " (1, 'Trek 100', 101, 1, 1), (2, 'Trek 200', 102, 1, 1), (3, 'Urban 1', 103, 1, 1);"
                + "INSERT INTO komponenten VALUES (1, 1, 'rahmen', '{Rahmen}', 1, 1), (2, 2, 'gabel', '{Gabel}', 1, 2);"
                + "INSERT INTO haendler VALUES (1, 'Laden Nord', false, true), (2, 'Laden Süd', false, true)");
        // The session fetches its lookup lists once when it opens, so it is opened after the rows are in.
        session = new YVMKPSession(new YVMKPDatabase(TestDatabase.SERVER + TestDatabase.NAME), TestDatabase.USER, "");
    }

    @Test
    void productSearchFindsTypesByPrefixAndHandsBackTheSelectedId() throws Exception {
        SPanProdukte pan = onEdt(() -> new SPanProdukte(session));
        YUserException e = assertThrows(YUserException.class, () -> onEdt(pan::getSelectedId));
        assertEquals("Bitte erst Produkte suchen und eins auswählen.", e.getMessage());

        JTable table = field(pan, "tblProdukte");
        onEdt(() -> { ((JTextField) field(pan, "fldTypE")).setText("Trek"); return null; });
        press(field(pan, "btnFetch"));
        assertEquals(2, onEdt(table::getRowCount));
        onEdt(() -> { table.setRowSelectionInterval(1, 1); return null; });
        assertEquals(2, onEdt(pan::getSelectedId));
    }

    @Test
    void manufacturerCellEditIsSavedByTheSaveButton() throws Exception {
        PanHersteller pan = onEdt(() -> new PanHersteller(session));
        JTable table = field(pan, "tblHersteller");
        onEdt(() -> {
            // The user clicks into Beta's name and types; the save button takes no focus, so the edit is still open.
            table.setRowSelectionInterval(1, 1);
            assertEquals("Beta", table.getValueAt(1, 0));
            assertTrue(table.editCellAt(1, 0));
            ((JTextField) table.getEditorComponent()).setText("Beta Räder");
            return null;
        });
        press(field(pan, "btnPost"));
        assertEquals("Beta Räder", TestDatabase.value("SELECT name FROM hersteller WHERE hersteller_id = 2"));
    }

    @Test
    void componentFormFieldsReachTheSelectedRowOnSave() throws Exception {
        PanKomponenten pan = onEdt(() -> new PanKomponenten(null, session));
        onEdt(() -> {
            ((JTable) field(pan, "tblKomponenten")).setRowSelectionInterval(1, 1);
            ((JTextField) field(pan, "fldCode")).setText("federgabel");
            ((JTextField) field(pan, "fldText")).setText("Federgabel");
            return null;
        });
        press(field(pan, "btnPost"));
        assertEquals("1 rahmen Rahmen 1, 2 federgabel Federgabel 2", TestDatabase.value("SELECT string_agg(komponente_id"
                + " || ' ' || code || ' ' || texte[1] || ' ' || produktart2_id, ', ' ORDER BY komponente_id) FROM komponenten"));
    }

    @Test
    void saddleWidthIsDistancePlusPostureAllowanceOrAHint() throws Exception {
        FrmSitzkomfort frm = onEdt(FrmSitzkomfort::new);
        try {
            JTextField abstand = field(frm, "fldAbstand");
            JLabel ergebnis = field(frm, "lblErgebnis");
            onEdt(() -> { abstand.setText("12,5"); ((JComboBox<?>) field(frm, "cmbHaltung")).setSelectedItem("aufrecht"); return null; });
            press(field(frm, "btnBerechnen"));
            assertEquals("Empfohlene Sattelbreite: 16,5 cm", onEdt(ergebnis::getText));
            onEdt(() -> { abstand.setText(""); return null; });
            press(field(frm, "btnBerechnen"));
            assertEquals("Bitte den Sitzknochenabstand in cm als Zahl eingeben.", onEdt(ergebnis::getText));
        } finally {
            onEdt(() -> { frm.dispose(); return null; });
        }
    }

    @Test
    void dealerToolbarRevertsAndSavesTheProductSelectionFlag() throws Exception {
        FrmNavigator frm = onEdt(() -> new FrmNavigator(session));
        try {
            JTable table = field(frm, "tblHaendler");
            String flag = "SELECT haendlerprodukte::text FROM haendler WHERE haendler_id = 2";
            press(field(frm, "btnHaendlerFetch"));
            int col = onEdt(() -> table.getColumnModel().getColumnIndex("Produktauswahl aktiv"));
            assertEquals("Laden Süd", onEdt(() -> table.getValueAt(1, 0)));

            onEdt(() -> { table.setValueAt(true, 1, col); return null; });
            press(field(frm, "btnHaendlerRevert"));
            assertEquals(false, onEdt(() -> table.getValueAt(1, col)));
            assertEquals("false", TestDatabase.value(flag));

            onEdt(() -> { table.setValueAt(true, 1, col); return null; });
            press(field(frm, "btnHaendlerPost"));
            assertEquals("true", TestDatabase.value(flag));
            assertEquals("false", TestDatabase.value("SELECT haendlerprodukte::text FROM haendler WHERE haendler_id = 1"));
        } finally {
            onEdt(() -> { frm.dispose(); return null; });
        }
    }

    /** Runs the job on the event dispatch thread and hands back its result or its exception. */
    private static <T> T onEdt(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        SwingUtilities.invokeAndWait(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Presses the button; a message dialog it opens is closed and fails the test with its text. */
    private static void press(AbstractButton button) throws Exception {
        FutureTask<Void> task = new FutureTask<>(button::doClick, null);
        SwingUtilities.invokeLater(task);
        for (long end = System.currentTimeMillis() + 30000; !task.isDone(); Thread.sleep(20)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    Object message = messageOf(w);
                    SwingUtilities.invokeLater(w::dispose);
                    fail("Meldung: " + message);
                }
            }
            assertTrue(System.currentTimeMillis() < end, "button press did not finish");
        }
        task.get();
    }

    private static Object messageOf(Container c) {
        for (Component child : c.getComponents()) {
            Object message = child instanceof JOptionPane ? ((JOptionPane) child).getMessage()
                    : child instanceof Container ? messageOf((Container) child) : null;
            if (message != null)
                return message;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
