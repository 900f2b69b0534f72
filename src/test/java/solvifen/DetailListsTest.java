/*
 * Drives the program's master lists, and the detail, check and matrix lists built on them, against
 * a database prepared through TestDatabase, then reads the stored rows back with SQL after each
 * post. Each test inserts its own rows under a separate id range (101s, 201s and so on), so all
 * tests can share one session and one database in any order. A detail list is built on its master
 * list and follows the master's active row, so that row is chosen before any detail is edited. A
 * post on the master is expected to write the details as well, and a rejected post is expected to
 * leave the database unchanged.
 */
package solvifen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jLibY.base.YUserException;
import solvifen.dbobjects.YDLBewertungsvergleiche;
import solvifen.dbobjects.YMLEignungen;
import solvifen.dbobjects.YRLBewertungsmatrizen;
import solvifen.dbobjects.YRLBewertungsschritte;
import solvifen.dbobjects.YRLFragen;
import solvifen.dbobjects.YRLHersteller;
import solvifen.dbobjects.YRLKundenantworten;
import solvifen.dbobjects.YRLProdukteigenschaften;
import solvifen.dbobjects.YROBewertungsmatrix;
import solvifen.dbobjects.YROKunde;
import solvifen.dbobjects.YROVergleich;
import solvifen.dbobjects.YSCLProduktartfragen;
import solvifen.dbobjects.YSRLAntwortvorgaben;
import solvifen.dbobjects.YSRLEigenschaftswerte;
import solvifen.dbobjects.YSRLHaendlerprodukte;
import solvifen.dbobjects.YSRLKundenAntwortvorgaben;
import solvifen.dbobjects.YSRLProduktartfragen;

/** Master lists with their detail, check and matrix lists, posted to PostgreSQL as the screens do. */
class DetailListsTest {
    /**
     * One session shared by every test of the class, opened once before them.
     */
    static YVMKPSession session;

    @BeforeAll
    static void setUp() throws Exception {
        session = TestDatabase.freshSession();
    }

    @Test
    void questionsAnswerOptionsAndProductTypeChecksArePostedTogether() throws Exception {
        // Question 101 'alt' is the only question of block 101 and has pos_nr 1, so a new question
        // in this block is expected at pos_nr 2.
        TestDatabase.exec("INSERT INTO produktarten VALUES (101, 'RAD101', '{Rad}'), (102, 'SAT102', '{Sattel}');"
                + "INSERT INTO fragebloecke VALUES (101, 1, false, 'B101', '{Block}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, texte)"
                + " VALUES (101, 101, 1, 1, 'alt', '{Alte Frage}')");
        // Both lists take the question list as their master and work on the rows of its active
        // question.
        YRLFragen rlFragen = new YRLFragen(session);
        YSRLAntwortvorgaben srlAntwortvorgaben = new YSRLAntwortvorgaben(rlFragen);
        YSCLProduktartfragen sclProduktartfragen = new YSCLProduktartfragen(rlFragen);
        // Loads the questions of block 101. Here that is just 'alt', at row 0.
        rlFragen.fetch(101);

        rlFragen.setActiveRowIndex(0);
        // With 'alt' active, ticking RAD101 links question 101 to product type 101. The query
        // below expects this link and no other.
        sclProduktartfragen.setAsBool(sclProduktartfragen.find("RAD101", "produktart"), "is_checked", true);
        // The answer options appended below end up stored with this new question, as the query
        // after the post shows, so the append also moves the details onto it.
        int iFrage = rlFragen.appendRow();
        rlFragen.setAsString(iFrage, "code", "neu");
        rlFragen.setAsString(iFrage, "antworttyp", "4");
        rlFragen.setAsString(iFrage, "texte[1]", "Neue Frage");
        int iJa = srlAntwortvorgaben.appendRow();
        srlAntwortvorgaben.setAsString(iJa, "code", "ja");
        srlAntwortvorgaben.setAsString(iJa, "texte[1]", "Ja");
        srlAntwortvorgaben.setAsBool(iJa, "standard", true);
        // 'standard' is never set on this row, and the stored row is expected to read false.
        int iNein = srlAntwortvorgaben.appendRow();
        srlAntwortvorgaben.setAsString(iNein, "code", "nein");
        srlAntwortvorgaben.setAsString(iNein, "texte[1]", "Nein");
        // One post on the master writes the new question, its two answer options and the
        // product-type link.
        rlFragen.post();

        // The list is not asked for the new question's generated id, so it is looked up through
        // code, block and pos_nr.
        String neu = TestDatabase.value("SELECT frage_id FROM fragen WHERE code = 'neu' AND frageblock_id = 101 AND pos_nr = 2");
        assertNotNull(neu);
        // Answer options get pos_nr 1 and 2 in the order they were appended.
        assertEquals("1:ja:true:Ja 2:nein:false:Nein", TestDatabase.value("SELECT string_agg(pos_nr || ':' || code || ':'"
                + " || standard || ':' || texte[1], ' ' ORDER BY pos_nr) FROM antwortvorgaben WHERE frage_id = " + neu));
        // Only the link set on 'alt' exists. The new question gets none because no product type
        // was ticked for it.
        assertEquals("101:101", TestDatabase.value("SELECT string_agg(frage_id || ':' || produktart_id, ' ') FROM produktartfragen"
                + " WHERE frage_id IN (SELECT frage_id FROM fragen WHERE frageblock_id = 101)"));

        rlFragen.setActiveRowIndex(iFrage);
        rlFragen.setAsString(iFrage, "texte[1]", "Geänderte Frage");
        // A second standard answer on the same question must make the whole post fail.
        srlAntwortvorgaben.setAsBool(srlAntwortvorgaben.find("nein", "code"), "standard", true);
        YUserException e = assertThrows(YUserException.class, rlFragen::post);
        // The message names the question by its edited text, which is still only in the list and
        // not in the database.
        assertEquals("Mehr als eine Standardantwort bei Geänderte Frage", e.getMessage());
        // The text change on the same master row is not stored either, so after the failed check
        // the question and its options are as they were, with still one standard answer.
        assertEquals("Neue Frage", TestDatabase.value("SELECT texte[1] FROM fragen WHERE frage_id = " + neu));
        assertEquals("1", TestDatabase.value("SELECT count(*) FROM antwortvorgaben WHERE standard AND frage_id = " + neu));
    }

    @Test
    void dealerProductSelectionIsInsertedAndDeletedPerManufacturer() throws Exception {
        // Products 201 to 203 belong to manufacturer 201 and differ in status. Product 204 belongs
        // to manufacturer 202.
        TestDatabase.exec("INSERT INTO produktarten VALUES (201, 'P201', '{Rad}');"
                + "INSERT INTO hersteller VALUES (201, 'Marke 201', 'M1'), (202, 'Marke 202', 'M2');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id, status) VALUES"
                + " (201, 'Alpha', 1, 201, 201, 1), (202, 'Beta', 2, 201, 201, 3), (203, 'Gamma', 3, 201, 201, 4),"
                + " (204, 'Delta', 4, 201, 202, 2);"
                + "INSERT INTO haendler VALUES (201, 'Laden', true, true)");
        YRLHersteller rlHersteller = new YRLHersteller(session);
        rlHersteller.setDispFields(new String[]{"name"});
        YSRLHaendlerprodukte srlHaendlerprodukte = new YSRLHaendlerprodukte(rlHersteller);
        // The dealer is given before the manufacturers are fetched and one of them is made active.
        srlHaendlerprodukte.setHaendlerId("201");
        rlHersteller.fetch();
        // Making manufacturer 201 active puts its products into the detail list, so product 204 of
        // manufacturer 202 is not reached here.
        rlHersteller.setActiveRowIndex(rlHersteller.find("Marke 201", "name"));

        // Ticking all and posting is expected to store only 201 and 202. Product 203 of the same
        // manufacturer is not stored.
        srlHaendlerprodukte.setAllAuswahl(true);
        srlHaendlerprodukte.post();
        assertEquals("201 202", TestDatabase.value("SELECT string_agg(produkt_id::text, ' ' ORDER BY produkt_id)"
                + " FROM haendlerprodukte WHERE haendler_id = 201"));

        // Unticking Alpha and posting again deletes Alpha's row and keeps Beta's.
        srlHaendlerprodukte.setAsBool(srlHaendlerprodukte.find("Alpha", "typ"), "auswahl", false);
        srlHaendlerprodukte.post();
        assertEquals("202", TestDatabase.value("SELECT string_agg(produkt_id::text, ' ')"
                + " FROM haendlerprodukte WHERE haendler_id = 201"));
    }

    @Test
    void suitabilityCellsAreInsertedUpdatedAndDeleted() throws Exception {
        // One property with two values and one question with two answer options, so the matrix
        // spans 2 × 2 = 4 cells.
        TestDatabase.exec("INSERT INTO produktarten VALUES (301, 'P301', '{Rad}');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code, auswahl)"
                + " VALUES (301, 301, 1, 3, 'farbe', true);"
                + "INSERT INTO eigenschaftswerte VALUES (301, 301, 'rot', 1, '{Rot}'), (302, 301, 'blau', 2, '{Blau}');"
                + "INSERT INTO fragebloecke VALUES (301, 1, false, 'B301', '{Block}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, texte)"
                + " VALUES (301, 301, 1, 4, 'stil', '{Stil?}');"
                + "INSERT INTO antwortvorgaben VALUES (301, 301, 1, 'warm', false, '{Warm}'), (302, 301, 2, 'kalt', false, '{Kalt}')");
        YROBewertungsmatrix roBewertungsmatrix = new YROBewertungsmatrix(session);
        YMLEignungen mlEignungen = new YMLEignungen(session);
        mlEignungen.setDispFields(new String[]{"code_text", "eignung", "wert_text"});
        // Both objects are reset to an empty new matrix before its keys are set.
        roBewertungsmatrix.reset(301, 301);
        mlEignungen.reset();
        roBewertungsmatrix.setAsString("produkteigenschaft_id", "301");
        roBewertungsmatrix.setAsString("frage_id", "301");
        // The matrix is posted first. Afterwards it is expected to carry the generated
        // bewertungsmatrix_id that is read just below. The still empty suitability list posts no
        // rows.
        roBewertungsmatrix.post();
        mlEignungen.post();
        int matrixId = roBewertungsmatrix.getAsInt("bewertungsmatrix_id");
        assertEquals("301:301", TestDatabase.value("SELECT produkteigenschaft_id || ':' || frage_id"
                + " FROM bewertungsmatrizen WHERE bewertungsmatrix_id = " + matrixId));

        // Fetching by matrix id lists every pair of answer option and property value, giving 4
        // rows. Row 0 is Warm with Rot and, by the assertion further down, row 3 is Kalt with
        // Blau.
        mlEignungen.fetch(matrixId);
        assertEquals(4, mlEignungen.getRowCount());
        assertEquals("Warm Rot", mlEignungen.getAsString(0, "code_text") + " " + mlEignungen.getAsString(0, "wert_text"));
        // Only the two cells given a value get stored. The other two cells stay without a row.
        mlEignungen.setAsString(0, "eignung", "8");
        mlEignungen.setAsString(3, "eignung", "2");
        mlEignungen.post();
        String eignungen = "SELECT string_agg(antwortvorgabe_id || '/' || eigenschaftswert_id || '=' || eignung, ' '"
                + " ORDER BY antwortvorgabe_id, eigenschaftswert_id) FROM eignungen WHERE antwortvorgabe_id IN (301, 302)";
        // 301/301 is Warm with Rot, and 302/302 is Kalt with Blau.
        assertEquals("301/301=8 302/302=2", TestDatabase.value(eignungen));

        // Changing 8 to 5 updates the stored row. Clearing the 2 deletes its row instead of
        // storing an empty value.
        mlEignungen.setAsString(0, "eignung", "5");
        mlEignungen.setAsString(3, "eignung", "");
        mlEignungen.post();
        assertEquals("301/301=5", TestDatabase.value(eignungen));
    }

    @Test
    void renamedPropertyAndValueCodesRewriteTheProductsJson() throws Exception {
        // Products 401 and 402 are of type 401, whose property 'farbe' gets renamed. Product 403
        // uses the same JSON key but is of type 402. 'gewicht' is not a property of type 401.
        TestDatabase.exec("INSERT INTO produktarten VALUES (401, 'P401', '{Rad}'), (402, 'P402', '{Sattel}');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code)"
                + " VALUES (401, 401, 1, 3, 'farbe');"
                + "INSERT INTO eigenschaftswerte VALUES (401, 401, 'rot', 1, '{Rot}'), (402, 401, 'gruen', 2, '{Grün}');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, eigenschaften) VALUES"
                + " (401, 'A', 1, 401, '{\"farbe\": \"rot\", \"gewicht\": \"2\"}'),"
                + " (402, 'B', 2, 401, '{\"farbe\": \"gruen\"}'),"
                + " (403, 'C', 3, 402, '{\"farbe\": \"rot\"}')");
        YRLProdukteigenschaften rlProdukteigenschaften = new YRLProdukteigenschaften(session);
        YSRLEigenschaftswerte srlEigenschaftswerte = new YSRLEigenschaftswerte(rlProdukteigenschaften);
        srlEigenschaftswerte.setDispFields(new String[]{"wert", "texte[1]"});
        rlProdukteigenschaften.fetch(401);
        // Row 0 is 'farbe', the only property of type 401. Making it active lists its values in
        // the detail list.
        rlProdukteigenschaften.setActiveRowIndex(0);

        rlProdukteigenschaften.setAsString(0, "code", "rahmenfarbe");
        srlEigenschaftswerte.setAsString(srlEigenschaftswerte.find("rot", "wert"), "wert", "rubinrot");
        // One post stores both renames and is expected to rewrite the JSON of that product type's
        // products.
        rlProdukteigenschaften.post();

        String json = "SELECT string_agg(produkt_id || '=' || eigenschaften::text, ' ' ORDER BY produkt_id)"
                + " FROM produkte WHERE produkt_id BETWEEN 401 AND 403";
        // The key is renamed in 401 and 402, and 'rot' becomes 'rubinrot' where it sat under that
        // key. 'gruen' stays because only 'rot' was renamed, and 'gewicht' is left alone. Product
        // 403, of the other product type, keeps 'farbe' and 'rot'.
        assertEquals("401={\"gewicht\": \"2\", \"rahmenfarbe\": \"rubinrot\"} 402={\"rahmenfarbe\": \"gruen\"}"
                + " 403={\"farbe\": \"rot\"}", TestDatabase.value(json));
        assertEquals("rahmenfarbe rubinrot", TestDatabase.value("SELECT e.code || ' ' || w.wert FROM produkteigenschaften e"
                + " JOIN eigenschaftswerte w USING (produkteigenschaft_id) WHERE w.eigenschaftswert_id = 401"));
    }

    @Test
    void customerAnswersAreCheckedInsertedChangedAndDeleted() throws Exception {
        // Block 501 holds three questions: 501 is required and offers diamant and trapez, 502 is
        // free, and 503 offers ja and nein. The customer has answered 502 and 503 but not the
        // required 501.
        TestDatabase.exec("INSERT INTO produktarten VALUES (501, 'P501', '{Rad}');"
                + "INSERT INTO fragebloecke VALUES (501, 1, false, 'B501', '{Block}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, pflichtfrage, texte, produktiv) VALUES"
                + " (501, 501, 1, 4, 'rahmen', true, '{Rahmenform?}', true), (502, 501, 2, 1, 'groesse', false, '{Größe?}', true),"
                + " (503, 501, 3, 2, 'licht', false, '{Licht?}', true);"
                + "INSERT INTO antwortvorgaben VALUES (501, 501, 1, 'diamant', false, '{Diamant}'),"
                + " (502, 501, 2, 'trapez', false, '{Trapez}'), (503, 503, 1, 'ja', true, '{Ja}'), (504, 503, 2, 'nein', false, '{Nein}');"
                + "INSERT INTO produktartfragen VALUES (501, 501);"
                + "INSERT INTO kunden VALUES (501, 'kunde501@example.org');"
                + "INSERT INTO kundenantworten VALUES (501, 502, '52'), (501, 503, 'nein')");
        YROKunde roKunde = new YROKunde(session);
        YRLKundenantworten rlKundenantworten = new YRLKundenantworten(session);
        YSRLKundenAntwortvorgaben srlKundenAntwortvorgaben = new YSRLKundenAntwortvorgaben(rlKundenantworten);
        YSRLProduktartfragen srlProduktartfragen = new YSRLProduktartfragen(rlKundenantworten);
        roKunde.fetch("kunde501");
        // Set before the fetch, which is expected to list one row per question: three rows,
        // including the unanswered 501.
        rlKundenantworten.setProduktivParamValue(true);
        rlKundenantworten.fetch(roKunde.getAsInt("kunde_id"));
        assertEquals(3, rlKundenantworten.getRowCount());
        // Row 0 is question 501, so the option list shows its two options in pos_nr order.
        rlKundenantworten.setActiveRowIndex(0);
        assertEquals("diamant trapez", srlKundenAntwortvorgaben.getRowValues(0) + " " + srlKundenAntwortvorgaben.getRowValues(1));
        assertEquals("P501", srlProduktartfragen.getAsString(0, "produktartcode"));

        // Clearing row 2 is not what makes the post fail. It is stopped by the required question
        // in row 0, which still has no answer.
        rlKundenantworten.setAsString(2, "antwort", "");
        YUserException e = assertThrows(YUserException.class, rlKundenantworten::post);
        assertEquals("Die Pflichtfrage 'Rahmenform?' muß beantwortet werden.", e.getMessage());
        // An answer outside the options fails next, and the message names both the question text
        // and the answer.
        rlKundenantworten.setAsString(0, "antwort", "rund");
        e = assertThrows(YUserException.class, rlKundenantworten::post);
        assertEquals("Frage 'Rahmenform?': Die Antwort 'rund' entspricht nicht den Vorgaben.", e.getMessage());
        // Neither failed post changed the stored answers.
        assertEquals("502=52 503=nein", TestDatabase.value("SELECT string_agg(frage_id || '=' || antwort, ' ' ORDER BY frage_id)"
                + " FROM kundenantworten WHERE kunde_id = 501"));

        rlKundenantworten.setAsString(0, "antwort", "trapez");
        // The decimal comma is expected to be stored as a point, so 54,5 becomes 54.5.
        rlKundenantworten.setAsString(1, "antwort", "54,5");
        rlKundenantworten.post();
        // 501 is inserted and 502 updated. 503, cleared earlier in row 2, is deleted.
        assertEquals("501=trapez 502=54.5", TestDatabase.value("SELECT string_agg(frage_id || '=' || antwort, ' ' ORDER BY frage_id)"
                + " FROM kundenantworten WHERE kunde_id = 501"));
    }

    @Test
    void evaluationStepsPointAtAComparisonAndAMatrix() throws Exception {
        // Property 601 and question 601 feed the comparison built below. Matrix 601 is inserted
        // directly for question 602 and property 602.
        TestDatabase.exec("INSERT INTO produktarten VALUES (601, 'P601', '{Rad}');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code, auswahl)"
                + " VALUES (601, 601, 1, 1, 'gewicht', false), (602, 601, 2, 3, 'farbe', true);"
                + "INSERT INTO fragebloecke VALUES (601, 1, false, 'B601', '{Block}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, texte)"
                + " VALUES (601, 601, 1, 1, 'maxgewicht', '{Gewicht?}'), (602, 601, 2, 4, 'farbwunsch', '{Farbe?}');"
                + "INSERT INTO bewertungsmatrizen VALUES (601, 602, 602)");
        YROVergleich roVergleich = new YROVergleich(session);
        // A new comparison is started. After the post it holds its generated vergleich_id and the
        // block of its question.
        roVergleich.reset(601, 601);
        roVergleich.setAsString("frage_id", "601");
        roVergleich.setAsString("produkteigenschaft_id", "601");
        roVergleich.setAsString("operator", ">");
        roVergleich.setAsString("negativbewertung", "3");
        roVergleich.post();
        int vergleichId = roVergleich.getAsInt("vergleich_id");
        assertEquals("601 601 > 3", TestDatabase.value("SELECT frage_id || ' ' || produkteigenschaft_id || ' ' || operator"
                + " || ' ' || negativbewertung FROM vergleiche WHERE vergleich_id = " + vergleichId));
        // frageblock_id was never set on the object. It comes back from the post as the block of
        // question 601.
        assertEquals(601, roVergleich.getAsInt("frageblock_id"));

        YRLBewertungsschritte rlBewertungsschritte = new YRLBewertungsschritte(session);
        rlBewertungsschritte.setDispFields(new String[]{"pos_nr", "text"},
                new String[]{"vergleich_id", "bewertungsmatrix_id", "bewertungsmethode_id"});
        YDLBewertungsvergleiche dlBewertungsvergleiche = new YDLBewertungsvergleiche(session);
        YRLBewertungsmatrizen rlBewertungsmatrizen = new YRLBewertungsmatrizen(session);
        // Appending a step before any product type is fetched is rejected.
        assertThrows(YUserException.class, rlBewertungsschritte::appendRow);
        rlBewertungsschritte.fetch(601);
        dlBewertungsvergleiche.fetch(601);
        rlBewertungsmatrizen.fetch(601);

        // Steps get pos_nr 1 and 2 in append order. The first refers to the comparison and the
        // second to the matrix, and each leaves the other key empty.
        int iVergleich = rlBewertungsschritte.appendRow();
        rlBewertungsschritte.setAsString(iVergleich, "text", "Gewicht");
        rlBewertungsschritte.setAsInt(iVergleich, "vergleich_id", dlBewertungsvergleiche.getAsInt(0, "vergleich_id"));
        int iMatrix = rlBewertungsschritte.appendRow();
        rlBewertungsschritte.setAsString(iMatrix, "text", "Farbe");
        rlBewertungsschritte.setAsInt(iMatrix, "bewertungsmatrix_id", rlBewertungsmatrizen.getAsInt(0, "bewertungsmatrix_id"));
        // testausgabe is not set on the first step, which is expected to be stored as true.
        rlBewertungsschritte.setAsBool(iMatrix, "testausgabe", false);
        rlBewertungsschritte.post();

        assertEquals("1:Gewicht:" + vergleichId + "::true 2:Farbe::601:false", TestDatabase.value("SELECT string_agg(pos_nr"
                + " || ':' || text || ':' || coalesce(vergleich_id::text, '') || ':' || coalesce(bewertungsmatrix_id::text, '')"
                + " || ':' || testausgabe, ' ' ORDER BY pos_nr) FROM bewertungsschritte WHERE produktart_id = 601"));
        // After a fresh fetch, bewertungsart reads 1 for the comparison step and 2 for the matrix
        // step.
        rlBewertungsschritte.fetch(601);
        assertEquals("Gewicht 1, Farbe 2", rlBewertungsschritte.getAsString(0, "text") + " " + rlBewertungsschritte.getAsString(0, "bewertungsart")
                + ", " + rlBewertungsschritte.getAsString(1, "text") + " " + rlBewertungsschritte.getAsString(1, "bewertungsart"));
    }
}
