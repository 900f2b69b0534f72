/*
 * Inserts small product types straight into the database and reads what the check and rating
 * functions produce through the program's display lists, turning each list row into one
 * space-joined string for comparison. The check test expects one row for each faulty property of a
 * faulty product. The rating test traces how comparison and matrix steps combine into one score
 * per product.
 */
package solvifen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jLibY.database.YDatabaseList;
import solvifen.dbobjects.YDLProduktbewertungen;
import solvifen.dbobjects.YDLProduktpruefungen;

/** The database functions pruefen and bewerten, read through the program's lists. */
class EvaluationFunctionsTest {
    /**
     * Shared by both tests. Each test uses its own ids, the 700s and the 800s.
     */
    static YVMKPSession session;

    @BeforeAll
    static void setUp() throws Exception {
        session = TestDatabase.freshSession();
    }

    /** The given fields of every row, "a b c" per row. */
    private static List<String> rows(YDatabaseList list, String... fields) throws Exception {
        // Values are read with getAsString, so numbers and flags appear as the list formats them,
        // for example 7002 or false.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getRowCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (String field : fields)
                row.append(row.length() > 0 ? " " : "").append(list.getAsString(i, field));
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    void productCheckFlagsMissingMistypedAndUnlistedValues() throws Exception {
        // Product 701 fits all three properties. Product 702 has 'schwer' as weight, 'lila' as
        // colour (not among the values) and no 'notiz' at all.
        TestDatabase.exec("INSERT INTO produktarten VALUES (701, 'P701', '{Rad}');"
                + "INSERT INTO hersteller VALUES (701, 'Prüf AG', 'PA');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code)"
                + " VALUES (701, 701, 1, 1, 'gewicht'), (702, 701, 2, 3, 'farbe'), (703, 701, 3, 5, 'notiz');"
                + "INSERT INTO eigenschaftswerte VALUES (701, 702, 'rot', 1, '{Rot}');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id, eigenschaften) VALUES"
                + " (701, 'Gut', 7001, 701, 701, '{\"gewicht\": \"2.5\", \"farbe\": \"rot\", \"notiz\": \"x\"}'),"
                + " (702, 'Schlecht', 7002, 701, 701, '{\"gewicht\": \"schwer\", \"farbe\": \"lila\"}')");
        YDLProduktpruefungen dlProduktpruefungen = new YDLProduktpruefungen(session);
        dlProduktpruefungen.setDispFields(new String[]{"typ", "hersteller", "vmkid", "code", "fehlt", "typfehler", "vorgabefehler"});
        dlProduktpruefungen.fetch(701);

        // Product 701 is expected to yield no row. Product 702 yields one row per faulty property,
        // with exactly one of the three flags set.
        List<String> found = rows(dlProduktpruefungen, "typ", "hersteller", "vmkid", "code", "fehlt", "typfehler", "vorgabefehler");
        // Sorted so the comparison does not depend on the order in which the rows come back.
        Collections.sort(found);
        assertEquals(List.of("Schlecht Prüf AG 7002 farbe false false true",
                "Schlecht Prüf AG 7002 gewicht false true false",
                "Schlecht Prüf AG 7002 notiz true false false"), found);
    }

    @Test
    void customerAnswersRankProductsByComparisonAndMatrixSteps() throws Exception {
        // The customer answers 12 to the weight question and 'sportlich' to the style question.
        // Comparison 801 joins question 801 and property 801 with '>'. The matrix scores
        // 'sportlich' 9 for red and 4 for blue.
        TestDatabase.exec("INSERT INTO produktarten VALUES (801, 'P801', '{Rad}');"
                + "INSERT INTO hersteller VALUES (801, 'Bewert AG', 'BA');"
                + "INSERT INTO produkteigenschaften (produkteigenschaft_id, produktart_id, pos_nr, datentyp, code, auswahl)"
                + " VALUES (801, 801, 1, 1, 'gewicht', false), (802, 801, 2, 3, 'farbe', true);"
                + "INSERT INTO eigenschaftswerte VALUES (801, 802, 'rot', 1, '{Rot}'), (802, 802, 'blau', 2, '{Blau}');"
                + "INSERT INTO fragebloecke VALUES (801, 1, false, 'B801', '{Block}');"
                + "INSERT INTO fragen (frage_id, frageblock_id, pos_nr, antworttyp, code, texte)"
                + " VALUES (801, 801, 1, 1, 'maxgewicht', '{Gewicht?}'), (802, 801, 2, 4, 'stil', '{Stil?}');"
                + "INSERT INTO antwortvorgaben VALUES (801, 802, 1, 'sportlich', false, '{Sportlich}');"
                + "INSERT INTO bewertungsmatrizen VALUES (801, 802, 802);"
                + "INSERT INTO eignungen VALUES (801, 801, 9), (801, 802, 4);"
                + "INSERT INTO vergleiche VALUES (801, 801, 801, '>', 0);"
                + "INSERT INTO bewertungsschritte (bewertungsschritt_id, produktart_id, pos_nr, text, vergleich_id, bewertungsmatrix_id)"
                + " VALUES (801, 801, 1, 'Gewicht', 801, NULL), (802, 801, 2, 'Farbe', NULL, 801);"
                + "INSERT INTO kunden VALUES (801, 'kunde801@example.org');"
                + "INSERT INTO kundenantworten VALUES (801, 801, '12'), (801, 802, 'sportlich');"
                + "INSERT INTO produkte (produkt_id, typ, vmkid, produktart_id, hersteller_id, status, eigenschaften) VALUES"
                + " (801, 'Leicht rot', 8001, 801, 801, 1, '{\"gewicht\": \"10\", \"farbe\": \"rot\"}'),"
                + " (802, 'Leicht blau', 8002, 801, 801, 2, '{\"gewicht\": \"11\", \"farbe\": \"blau\"}'),"
                + " (803, 'Schwer rot', 8003, 801, 801, 3, '{\"gewicht\": \"15\", \"farbe\": \"rot\"}')");
        YDLProduktbewertungen dlProduktbewertungen = new YDLProduktbewertungen(session);
        dlProduktbewertungen.setDispFields(new String[]{"bewertung_real", "typ", "hersteller", "vmkid", "teilbewertung", "schritt"});

        // Leicht rot and Leicht blau, at weights 10 and 11 against the answer 12, both get 10 from
        // the comparison step, and Schwer rot at 15 is not listed. The score is the square root of
        // the product of the step scores: √(10 × 9) ≈ 9.49 shows as 9, and √(10 × 4) ≈ 6.32 shows
        // as 6.
        dlProduktbewertungen.fetch(801, 0, 801, 0, 0);
        assertEquals(List.of("Leicht rot 9", "Leicht blau 6"), rows(dlProduktbewertungen, "typ", "bewertung"));
        assertEquals(Math.sqrt(90), Double.parseDouble(dlProduktbewertungen.getAsString(0, "bewertung_real")), 1e-9);
        assertEquals(Math.sqrt(40), Double.parseDouble(dlProduktbewertungen.getAsString(1, "bewertung_real")), 1e-9);

        // With 1 as the fourth argument the list has one row per product and step, giving the
        // partial scores used above.
        dlProduktbewertungen.fetch(801, 0, 801, 1, 0);
        assertEquals(List.of("Leicht rot Gewicht 10", "Leicht rot Farbe 9", "Leicht blau Gewicht 10", "Leicht blau Farbe 4"),
                rows(dlProduktbewertungen, "typ", "schritt", "teilbewertung"));

        // With 4 as the fourth argument Schwer rot is listed too, after the other two, with score
        // 0.
        dlProduktbewertungen.fetch(801, 0, 801, 4, 0);
        assertEquals(List.of("Leicht rot 9", "Leicht blau 6", "Schwer rot 0"), rows(dlProduktbewertungen, "typ", "bewertung"));
    }
}
