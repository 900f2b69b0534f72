/*
 * Builds the program's panels, frames and dialogs and works them through their private components,
 * which are found by field name, with every Swing call made on the event dispatch thread. Each
 * result is checked on the screen or in the database. Buttons are clicked through pressFor, which
 * watches for message dialogs from the test thread and closes them. Modal dialogs are opened
 * through open, which leaves their execute call running on the event thread. All tests share one
 * session, opened after the common rows are in, and rows added by single tests use ids that no
 * other test uses.
 */
package solvifen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jLibY.base.YUserException;
import solvifen.dialogs.DlgErlaeuterungenUebersetzen;
import solvifen.dialogs.DlgModellSuche;
import solvifen.dialogs.DlgTexteUebersetzen;
import solvifen.panels.PanBewertungsmatrizen;
import solvifen.panels.PanHersteller;
import solvifen.panels.PanKomponenten;
import solvifen.panels.SPanProdukte;
import solvifen.tools.FrmSitzkomfort;

/** The screens driven through their own components, as a user would, against PostgreSQL. */
class ScreensTest {
    static YVMKPSession session;

    @BeforeAll
    static void setUp() throws Exception {
        // Called only for its effect on the database. Its session is not kept.
        TestDatabase.freshSession();
        // Two product types, two manufacturers, and three products of which two start with 'Trek'.
        // Also two components and two dealers whose haendlerprodukte flag reads false at first.
        TestDatabase.exec("INSERT INTO produktarten VALUES (1, 'RAD', '{Fahrrad}'), (2, 'SAT', '{Sattel}');"
                + "INSERT INTO hersteller VALUES (1, 'Alpha', 'A'), (2, 'Beta', 'B');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id) VALUES"
                + " (1, 'Trek 100', 101, 1, 1), (2, 'Trek 200', 102, 1, 1), (3, 'Urban 1', 103, 1, 1);"
                + "INSERT INTO komponenten VALUES (1, 1, 'rahmen', '{Rahmen}', 1, 1), (2, 2, 'gabel', '{Gabel}', 1, 2);"
                + "INSERT INTO haendler VALUES (1, 'Laden Nord', false, true), (2, 'Laden Süd', false, true);"
                + "INSERT INTO fragebloecke VALUES (1, 1, false, 'B1', '{Block}')");
        // The session fetches its lookup lists once when it opens, so it is opened after the rows are in.
        session = new YVMKPSession(new YVMKPDatabase(TestDatabase.SERVER + TestDatabase.NAME), TestDatabase.USER, "");
    }

    @Test
    void productSearchFindsTypesByPrefixAndHandsBackTheSelectedId() throws Exception {
        // Every panel is built on the event thread through onEdt.
        SPanProdukte pan = onEdt(() -> new SPanProdukte(session));
        // Asking for the selection before any search fails with a user message.
        YUserException e = assertThrows(YUserException.class, () -> onEdt(pan::getSelectedId));
        assertEquals("Bitte erst Produkte suchen und eins auswählen.", e.getMessage());

        JTable table = field(pan, "tblProdukte");
        onEdt(() -> { ((JTextField) field(pan, "fldTypE")).setText("Trek"); return null; });
        // The prefix 'Trek' matches Trek 100 and Trek 200 but not Urban 1, giving two rows. Row 1
        // is Trek 200, with id 2.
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
        // The save is expected to take the text of the still open editor into the row before
        // posting.
        press(field(pan, "btnPost"));
        assertEquals("Beta Räder", TestDatabase.value("SELECT name FROM hersteller WHERE hersteller_id = 2"));
    }

    @Test
    void componentFormFieldsReachTheSelectedRowOnSave() throws Exception {
        // Row 1 is component 2, 'gabel'. The form fields are edited while it is selected.
        PanKomponenten pan = onEdt(() -> new PanKomponenten(null, session));
        onEdt(() -> {
            ((JTable) field(pan, "tblKomponenten")).setRowSelectionInterval(1, 1);
            ((JTextField) field(pan, "fldCode")).setText("federgabel");
            ((JTextField) field(pan, "fldText")).setText("Federgabel");
            return null;
        });
        press(field(pan, "btnPost"));
        // Only component 2 changes. Component 1 and both produktart2_id values stay as inserted.
        assertEquals("1 rahmen Rahmen 1, 2 federgabel Federgabel 2", TestDatabase.value("SELECT string_agg(komponente_id"
                + " || ' ' || code || ' ' || texte[1] || ' ' || produktart2_id, ', ' ORDER BY komponente_id) FROM komponenten"));
    }

    @Test
    void saddleWidthIsDistancePlusPostureAllowanceOrAHint() throws Exception {
        FrmSitzkomfort frm = onEdt(FrmSitzkomfort::new);
        try {
            JTextField abstand = field(frm, "fldAbstand");
            JLabel ergebnis = field(frm, "lblErgebnis");
            // 12,5 with a decimal comma and 'aufrecht' give 16,5 cm, so that posture adds 4 cm.
            onEdt(() -> { abstand.setText("12,5"); ((JComboBox<?>) field(frm, "cmbHaltung")).setSelectedItem("aufrecht"); return null; });
            press(field(frm, "btnBerechnen"));
            assertEquals("Empfohlene Sattelbreite: 16,5 cm", onEdt(ergebnis::getText));
            // An empty distance shows the hint in the result label rather than in a message
            // dialog, so press does not fail.
            onEdt(() -> { abstand.setText(""); return null; });
            press(field(frm, "btnBerechnen"));
            assertEquals("Bitte den Sitzknochenabstand in cm als Zahl eingeben.", onEdt(ergebnis::getText));
        } finally {
            // The frame is disposed even when an assertion fails, so it does not outlive the test.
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
            // The column is looked up by its header text rather than by index.
            int col = onEdt(() -> table.getColumnModel().getColumnIndex("Produktauswahl aktiv"));
            assertEquals("Laden Süd", onEdt(() -> table.getValueAt(1, 0)));

            onEdt(() -> { table.setValueAt(true, 1, col); return null; });
            // Revert restores the flag in the table and writes nothing to the database.
            press(field(frm, "btnHaendlerRevert"));
            assertEquals(false, onEdt(() -> table.getValueAt(1, col)));
            assertEquals("false", TestDatabase.value(flag));

            onEdt(() -> { table.setValueAt(true, 1, col); return null; });
            // Post stores the flag for dealer 2 only. Dealer 1 keeps false.
            press(field(frm, "btnHaendlerPost"));
            assertEquals("true", TestDatabase.value(flag));
            assertEquals("false", TestDatabase.value("SELECT haendlerprodukte::text FROM haendler WHERE haendler_id = 1"));
        } finally {
            onEdt(() -> { frm.dispose(); return null; });
        }
    }

    @Test
    void translationsAreSavedUnderTheirLanguageWhateverTheRowOrder() throws Exception {
        // An updated language row comes back last from the join, so English is listed first.
        TestDatabase.exec("UPDATE sprachindizes SET code = code WHERE index = 1;"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code) VALUES (3, 1, 3, 1, 'groesse')");
        // execute is modal, so it is started through open and ended by hiding the dialog after the
        // save.
        DlgTexteUebersetzen texte = onEdt(() -> new DlgTexteUebersetzen(null, session, "produktarten", "produktart_id"));
        open(texte, () -> { texte.execute(2); return null; });
        JTable tblTexte = field(texte, "tblTexte");
        // Column 1 of the English row takes the translation. rowOf finds that row by its first
        // column wherever the join placed it.
        onEdt(() -> { tblTexte.setValueAt("Saddle", rowOf(tblTexte, "English"), 1); return null; });
        press(field(texte, "btnPost"));
        onEdt(() -> { texte.setVisible(false); return null; });
        // The English text lands at array index 2, beside the German name at index 1.
        assertEquals("{Sattel,Saddle}", TestDatabase.value("SELECT texte::text FROM produktarten WHERE produktart_id = 2"));

        DlgErlaeuterungenUebersetzen erlaeuterungen = onEdt(() -> new DlgErlaeuterungenUebersetzen(null, session, "fragen", "frage_id"));
        open(erlaeuterungen, () -> { erlaeuterungen.execute(3); return null; });
        JTable tblSprachen = field(erlaeuterungen, "tblSprachen");
        // The language row is selected first so that the text area edits that language's
        // explanation.
        onEdt(() -> {
            int iRow = rowOf(tblSprachen, "English");
            tblSprachen.setRowSelectionInterval(iRow, iRow);
            ((JTextArea) field(erlaeuterungen, "txtErlaeuterung")).setText("Body height");
            return null;
        });
        press(field(erlaeuterungen, "btnPost"));
        onEdt(() -> { erlaeuterungen.setVisible(false); return null; });
        // Only the English slot is filled. Index 1 had no explanation and stays NULL.
        assertEquals("{NULL,\"Body height\"}", TestDatabase.value("SELECT erlaeuterungen::text FROM fragen WHERE frage_id = 3"));
    }

    @Test
    void loadedMatrixKeepsQuestionAndPropertyAndUnsavedSuitabilitiesBlockLoading() throws Exception {
        // Matrix 1 ties question 1 'stil' to property 1 'farbe', and matrix 2 ties question 2 to
        // property 2, each with one option and one value.
        TestDatabase.exec("INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code, auswahl, texte)"
                + " VALUES (1, 1, 1, 3, 'farbe', true, '{Farbe}'), (2, 1, 2, 3, 'rahmen', true, '{Rahmen}');"
                + "INSERT INTO eigenschaftswerte VALUES (1, 1, 'rot', 1, '{Rot}'), (2, 2, 'tief', 1, '{Tief}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, texte)"
                + " VALUES (1, 1, 1, 4, 'stil', '{Stil?}'), (2, 1, 2, 4, 'einstieg', '{Einstieg?}');"
                + "INSERT INTO antwortvorgaben VALUES (1, 1, 1, 'warm', false, '{Warm}'), (2, 2, 1, 'tief', false, '{Tief}');"
                + "INSERT INTO bewertungsmatrizen VALUES (1, 1, 1), (2, 2, 2)");
        PanBewertungsmatrizen pan = onEdt(() -> new PanBewertungsmatrizen(session));
        JTable tblMatrizen = field(pan, "tblMatrizen");
        JTable tblEignungen = field(pan, "tblEignungen");
        JComboBox<?> cmbFrage = field(pan, "cmbFrage");
        onEdt(() -> {
            ((JComboBox<?>) field(pan, "cmbProduktart")).setSelectedIndex(0);
            ((JComboBox<?>) field(pan, "cmbFrageblock")).setSelectedIndex(0);
            return null;
        });
        press(field(pan, "btnMatrizenFetch"));
        onEdt(() -> { tblMatrizen.setRowSelectionInterval(0, 0); return null; });
        // Reset starts a new matrix, so the question combo is open for a choice.
        press(field(pan, "btnReset"));
        assertTrue(onEdt(cmbFrage::isEnabled));
        // Loading the selected stored matrix locks both the question combo and the property combo.
        press(field(pan, "btnMatrixFetch"));
        assertFalse(onEdt(cmbFrage::isEnabled));
        assertFalse(onEdt(((JComboBox<?>) field(pan, "cmbProdukteigenschaft"))::isEnabled));

        // Editing a suitability cell and then selecting matrix 2 leaves unsaved changes behind.
        onEdt(() -> { tblEignungen.setValueAt("9", 0, 1); tblMatrizen.setRowSelectionInterval(1, 1); return null; });
        // Loading is now refused with a message dialog, which pressFor reads and closes, and the
        // edited cell keeps its 9.
        assertEquals("Änderungen an der aktuellen Matrix bitte erst speichern oder verwerfen.", pressFor(field(pan, "btnMatrixFetch")));
        // String.valueOf lets the cell be compared whatever type the table model holds it as.
        assertEquals("9", String.valueOf(onEdt(() -> tblEignungen.getValueAt(0, 1))));
    }

    @Test
    void modelSearchOpensTheCombosThatAnEarlierSearchLocked() throws Exception {
        TestDatabase.exec("INSERT INTO modelle VALUES (1, 'Alpha City', 'AC', 1, 1), (2, 'Beta Tour', 'BT', 1, 2)");
        DlgModellSuche dlg = onEdt(() -> new DlgModellSuche(null, session));
        JComboBox<?> cmbHersteller = field(dlg, "cmbHersteller");
        // execute(1, 1) starts the search with the manufacturer combo locked. The fetch then finds
        // one model.
        open(dlg, () -> dlg.execute(1, 1));
        assertFalse(onEdt(cmbHersteller::isEnabled));
        press(field(dlg, "btnFetch"));
        assertEquals(1, onEdt(((JTable) field(dlg, "tblModelle"))::getRowCount));
        // Cancel closes the dialog and ends its execute call, so the dialog can be opened again.
        press(field(dlg, "btnAbbruch"));

        // A second execute with 0 as the second argument must unlock the combo that the first call
        // locked.
        open(dlg, () -> dlg.execute(1, 0));
        assertTrue(onEdt(cmbHersteller::isEnabled));
        press(field(dlg, "btnAbbruch"));
    }

    /** Starts the modal dialog's execute call, as its caller does, and waits until it shows. */
    private static void open(Window dialog, Callable<?> execute) throws Exception {
        // invokeLater rather than onEdt: execute blocks on the event thread until the modal dialog
        // closes, so waiting for it here would hang.
        SwingUtilities.invokeLater(() -> {
            try {
                execute.call();
            } catch (Exception e) {
                // The wrapped exception is thrown on the event thread and never reaches the test
                // thread. If the dialog never showed, the wait below fails after 30 seconds.
                throw new IllegalStateException(e);
            }
        });
        // Polls every 20 ms for up to 30 seconds, asking isShowing on the event thread.
        for (long end = System.currentTimeMillis() + 30000; !onEdt(dialog::isShowing); Thread.sleep(20))
            assertTrue(System.currentTimeMillis() < end, "dialog did not open");
    }

    /** The row whose first column shows the text. */
    private static int rowOf(JTable table, String text) {
        for (int iRow = 0; iRow < table.getRowCount(); iRow++)
            if (text.equals(String.valueOf(table.getValueAt(iRow, 0))))
                return iRow;
        // An AssertionError instead of returning -1, so a row that is not listed fails the test at
        // once.
        throw new AssertionError(text + " not listed");
    }

    /** Runs the job on the event dispatch thread and hands back its result or its exception. */
    private static <T> T onEdt(Callable<T> job) throws Exception {
        // FutureTask keeps any exception from the job, so invokeAndWait returns normally and get
        // rethrows the exception wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(job);
        SwingUtilities.invokeAndWait(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            // An Error, such as an AssertionError from an assertion inside the job, and any
            // Exception are rethrown unwrapped, so assertThrows sees the YUserException itself.
            // Any other cause leaves the ExecutionException.
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Presses the button; a message dialog it opens is closed and fails the test with its text. */
    private static void press(AbstractButton button) throws Exception {
        Object message = pressFor(button);
        // A null message means the press opened no message dialog.
        if (message != null)
            fail("Meldung: " + message);
    }

    /** Presses the button and hands back the text of a message dialog it opens, closing it; else null. */
    private static Object pressFor(AbstractButton button) throws Exception {
        // Windows already showing are noted first, so only dialogs opened by this press are read.
        List<Window> open = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                open.add(w);
        Object message = null;
        // doClick goes through invokeLater because a modal message dialog blocks it on the event
        // thread until the loop below disposes that dialog.
        FutureTask<Void> task = new FutureTask<>(button::doClick, null);
        SwingUtilities.invokeLater(task);
        for (long end = System.currentTimeMillis() + 30000; !task.isDone(); Thread.sleep(20)) {
            // Each new showing JDialog is read, disposed on the event thread and recorded so it is
            // handled only once. If several open, the text of the last one is returned.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !open.contains(w)) {
                    message = messageOf(w);
                    SwingUtilities.invokeLater(w::dispose);
                    open.add(w);
                }
            }
            assertTrue(System.currentTimeMillis() < end, "button press did not finish");
        }
        // Rethrows, wrapped in an ExecutionException, any exception the click raised.
        task.get();
        return message;
    }

    /**
     * Searches the component tree depth first and returns the message of the first JOptionPane
     * found, or null.
     */
    private static Object messageOf(Container c) {
        for (Component child : c.getComponents()) {
            Object message = child instanceof JOptionPane ? ((JOptionPane) child).getMessage()
                    : child instanceof Container ? messageOf((Container) child) : null;
            if (message != null)
                return message;
        }
        return null;
    }

    /**
     * Reads a field declared in the object's own class, private fields included. getDeclaredField
     * does not look in superclasses. The cast is unchecked, so a wrong type fails only where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
