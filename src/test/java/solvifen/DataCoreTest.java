/*
 * Integration tests of the data core against PostgreSQL, all sharing one session that setUp opens
 * once on a fresh database. The tests that need data insert rows with their own id range (901,
 * 911, 921 and up), so rows from one test do not change the counts of another, and results are
 * checked both through the lists and directly by SQL through TestDatabase.value. The session's
 * lists are loaded before a test inserts rows, so tests that use the komponenten list fetch it
 * again first.
 */
package solvifen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jLibY.base.YException;
import jLibY.base.YUserException;
import jLibY.database.YRowValues;
import solvifen.dbobjects.YRLHersteller;
import solvifen.dbobjects.YRLModelle;
import solvifen.dbobjects.YRLProduktkomponenten;
import solvifen.dbobjects.YROProdukt;

/** The data core against PostgreSQL: the session, manufacturers, models and products. */
class DataCoreTest {
    static YVMKPSession session;

    @BeforeAll
    static void setUp() throws Exception {
        session = TestDatabase.freshSession();
    }

    @Test
    void sessionFetchesItsListsAndFindsPgTrgm() throws Exception {
        for (String table : new String[]{"produktarten", "hersteller", "fragebloecke", "komponenten"})
            assertEquals(table, session.getRowObjectList(table).getRowDefinition().getTableName());
        assertTrue(session.isInstalledPgTrgm());
        // modelle is not one of the session's lists, which is why the model test builds its own
        // YRLModelle.
        assertThrows(YException.class, () -> session.getRowObjectList("modelle"));
    }

    @Test
    void manufacturersAreAppendedChangedRevertedAndDeleted() throws Exception {
        YRLHersteller rl = (YRLHersteller) session.getRowObjectList("hersteller");
        // appendRow returns the index of the new row; the id is only there after post, as the
        // assertion below checks.
        int iRow = rl.appendRow();
        rl.setAsString(iRow, "name", "Rad AG");
        rl.setAsString(iRow, "code", "RAD");
        rl.post();
        int id = rl.getAsInt(iRow, "hersteller_id");
        assertTrue(id > 0);
        assertEquals("Rad AG", TestDatabase.value("SELECT name FROM hersteller WHERE hersteller_id=" + id));
        assertFalse(rl.hasChanged());

        rl.setAsString(iRow, "name", "Rad GmbH");
        assertTrue(rl.hasChanged());
        // revert brings back the values of the last post, "Rad AG" here.
        rl.revert();
        assertEquals("Rad AG", rl.getAsString(iRow, "name"));
        assertFalse(rl.hasChanged());

        rl.setAsString(iRow, "name", "Rad GmbH");
        rl.post();
        assertEquals("Rad GmbH", TestDatabase.value("SELECT name FROM hersteller WHERE hersteller_id=" + id));

        rl.setActiveRowIndex(iRow);
        // Clearing the active row's display values counts as a change, and after the post the
        // query for the name returns null.
        rl.clearActiveDispValues();
        assertTrue(rl.hasChanged());
        rl.post();
        assertNull(TestDatabase.value("SELECT name FROM hersteller WHERE hersteller_id=" + id));

        int second = rl.appendRow();
        rl.setAsString(second, "name", "Ohne Kode");
        // A row without code fails on post with a user message naming the Kode field.
        YUserException e = assertThrows(YUserException.class, rl::post);
        assertTrue(e.getMessage().contains("Kode"));
    }

    @Test
    void modelsAreSearchedByManufacturerTypeAndNamePrefix() throws Exception {
        // Only models 1 and 2 carry 901 in both id columns; among them only "Trekking 1" starts
        // with "Trek", while "Touren" does not.
        TestDatabase.exec("INSERT INTO produktarten VALUES (901, 'RAD', '{Fahrrad}'), (902, 'SAT', '{Sattel}');"
                + "INSERT INTO hersteller VALUES (901, 'Alpha', 'A'), (902, 'Beta', 'B');"
                + "INSERT INTO modelle VALUES (1, 'Trekking 1', 'T1', 901, 901), (2, 'Touren', 'T2', 901, 901),"
                + " (3, 'Trekking 2', 'T3', 901, 902), (4, 'Trekking S', 'S1', 902, 901)");
        YRLModelle rl = new YRLModelle(session);
        rl.clearSelectParamValues();
        rl.setSelectParamValue("hersteller_id", "901");
        rl.setSelectParamValue("produktart_id", "901");
        rl.fetch();
        assertEquals(2, rl.getRowCount());
        // The id filters stay set, because only clearSelectParamValues removes them, so this fetch
        // combines all three filters.
        rl.setSelectParamValue("modellbezeichnung", "Trek");
        rl.fetch();
        assertEquals(1, rl.getRowCount());
        assertEquals("Trekking 1", rl.getRowValues(0).toString());
        assertEquals("Alpha", rl.getAsString(0, "hersteller"));

        rl.clearSelectParamValues();
        rl.fetch();
        // Four rows means that no modelle rows beyond these four exist.
        assertEquals(4, rl.getRowCount());
    }

    @Test
    void productIsPostedWithPropertiesAndComponentAndFetchedAgain() throws Exception {
        TestDatabase.exec("INSERT INTO produktarten VALUES (911, 'RAHMEN', '{Rahmen}');"
                + "INSERT INTO hersteller VALUES (911, 'Gamma', 'G');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code)"
                + " VALUES (911, 911, 1, 1, 'gewicht'), (912, 911, 2, 5, 'farbe');"
                + "INSERT INTO komponenten VALUES (911, 1, 'GABEL', '{Gabel}', 911, 911);"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id, status)"
                + " VALUES (919, 'Gabel X', 5000, 911, 911, 2)");
        session.getRowObjectList("komponenten").fetch();
        YROProdukt ro = new YROProdukt(session);
        ro.reset(911);
        ro.setAsString("typ", "Rahmen 1");
        ro.setAsInt("hersteller_id", 911);
        ro.setNextVMKID();
        // 5001 is one above product 919's vmkid 5000.
        assertEquals(5001, ro.getAsInt("vmkid"));
        // Properties 0 and 1 follow pos_nr: gewicht, then farbe. The decimal comma in "2,5" is
        // stored and read back as "2.5".
        ro.getProdukteigenschaften().setAsString(0, "wert", "2,5");
        ro.getProdukteigenschaften().setAsString(1, "wert", "rot");
        ro.addKomponente(919);
        YRLProduktkomponenten komponenten = (YRLProduktkomponenten) ro.getAttributList("produktkomponenten");
        komponenten.setAsString(komponenten.getActiveRowIndex(), "komponente_id", "911");
        ro.post();

        int id = ro.getAsInt("produkt_id");
        // The check compares the exact text, so key order and spacing both count.
        assertEquals("{\"farbe\": \"rot\", \"gewicht\": \"2.5\"}",
                TestDatabase.value("SELECT eigenschaften FROM produkte WHERE produkt_id=" + id));
        assertEquals("919", TestDatabase.value("SELECT produkt2_id FROM produktkomponenten WHERE produkt_id=" + id));
        assertFalse(ro.hasChanged());

        YROProdukt again = new YROProdukt(session);
        again.fetch(id);
        assertEquals("Rahmen 1", again.getAsString("typ"));
        assertEquals("2.5", again.getProdukteigenschaften().getAsString(0, "wert"));
        YRowValues komponente = again.getAttributList("produktkomponenten").getRowValues(0);
        assertEquals("Gabel X", komponente.getAsString("komp_typ"));
        YUserException e = assertThrows(YUserException.class, again::setNextVMKID);
        assertEquals("Das Produkt hat bereits eine VMKID", e.getMessage());
    }

    @Test
    void duplicatedProductGetsItsOwnComponentsAndLeavesTheOriginalsAlone() throws Exception {
        TestDatabase.exec("INSERT INTO produktarten VALUES (921, 'LENKER', '{Lenker}');"
                + "INSERT INTO hersteller VALUES (921, 'Delta', 'D');"
                + "INSERT INTO komponenten VALUES (921, 1, 'GRIFF', '{Griff}', 921, 921);"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id, status)"
                + " VALUES (921, 'Lenker A', 6000, 921, 921, 2), (922, 'Griff G', 6001, 921, 921, 2), (923, 'Griff H', 6002, 921, 921, 2);"
                + "INSERT INTO produktkomponenten VALUES (921, 921, 922, '{\"farbe\": \"rot\"}', 921)");
        session.getRowObjectList("komponenten").fetch();
        YROProdukt ro = new YROProdukt(session);
        ro.fetch(921);
        // After initDuplicate the fetched product 921 posts as a new product, and its component to
        // 922 comes along as a row of its own.
        ro.initDuplicate();
        ro.setAsString("typ", "Lenker B");
        ro.setNextVMKID();
        ro.addKomponente(923);
        YRLProduktkomponenten komponenten = (YRLProduktkomponenten) ro.getAttributList("produktkomponenten");
        // Index 1 is the row for 923 just added after the copied row at index 0.
        komponenten.setAsString(1, "komponente_id", "921");
        ro.post();

        int copy = ro.getAsInt("produkt_id");
        assertEquals("922 921 {\"farbe\": \"rot\"}", TestDatabase.value("SELECT produkt2_id || ' ' || komponente_id || ' ' || praezisierungen"
                + " FROM produktkomponenten WHERE produkt_id=" + copy + " AND produktkomponente_id<>921"));
        // The original still has only its own component to 922.
        assertEquals("922", TestDatabase.value("SELECT string_agg(produkt2_id::text, ',') FROM produktkomponenten WHERE produkt_id=921"));

        komponenten.setActiveRowIndex(0);
        // Removing the copy's row 0 must leave row 921 of the original unchanged, which shows that
        // the copy got separate component rows.
        komponenten.clearActiveDispValues();
        ro.post();
        assertEquals("{\"farbe\": \"rot\"}", TestDatabase.value("SELECT praezisierungen FROM produktkomponenten WHERE produktkomponente_id=921"));
        assertEquals("923", TestDatabase.value("SELECT string_agg(produkt2_id::text, ',') FROM produktkomponenten WHERE produkt_id=" + copy));
    }
}
