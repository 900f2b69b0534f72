-- Solvifen: database schema (PostgreSQL 15) for the Java program in src/main/java/solvifen.
-- Tables, NextId, the JSON helpers, procsig4read, pruefen, bewerten and the sprachindizes seed rows.
-- Load into an empty database:
--   createdb solvifen && psql -d solvifen -f db/schema.sql
-- The file contains no psql meta-commands, so it can also be run as a single JDBC statement.

CREATE EXTENSION IF NOT EXISTS pg_trgm;

-- ---------------------------------------------------------------------------------------------
-- Master data: products
-- ---------------------------------------------------------------------------------------------
CREATE TABLE produktarten (
  produktart_id integer PRIMARY KEY,
  code          text NOT NULL,
  texte         text[]
);

CREATE TABLE hersteller (
  hersteller_id integer PRIMARY KEY,
  name          text NOT NULL,
  code          text NOT NULL
);

CREATE TABLE modelle (
  modell_id         integer PRIMARY KEY,
  modellbezeichnung text NOT NULL,
  code              text NOT NULL,
  produktart_id     integer NOT NULL REFERENCES produktarten,
  hersteller_id     integer NOT NULL REFERENCES hersteller
);

CREATE TABLE produkte (
  produkt_id         integer PRIMARY KEY,
  bestellnummer      text,
  typ                text NOT NULL,
  vmktyp2            text,
  vmkid              integer NOT NULL,
  eigenschaften      jsonb,            -- {"<produkteigenschaften.code>": "<value>", ...}
  produktart_id      integer NOT NULL REFERENCES produktarten,
  hersteller_id      integer REFERENCES hersteller,
  modell_id          integer REFERENCES modelle,
  status             integer NOT NULL DEFAULT 1,
  ausfuehrung_von_id integer REFERENCES produkte,
  bemerkung          text
);

CREATE TABLE produkteigenschaften (
  produkteigenschaft_id integer PRIMARY KEY,
  produktart_id         integer NOT NULL REFERENCES produktarten ON DELETE CASCADE,
  pos_nr                integer NOT NULL,
  datentyp              integer NOT NULL,  -- 1 numeric, 2 yes/no, 3 discrete text, 4 discrete numbers, 5 text
  code                  text NOT NULL,
  auswahl               boolean NOT NULL DEFAULT false,
  modelleigenschaft     boolean NOT NULL DEFAULT false,
  zu_praezisieren       boolean NOT NULL DEFAULT false,
  ausfuehrungen         boolean NOT NULL DEFAULT false,
  information           boolean NOT NULL DEFAULT false,
  ableitung             boolean NOT NULL DEFAULT false,
  erlaeuterungen        text,
  texte                 text[]
);

CREATE TABLE eigenschaftswerte (
  eigenschaftswert_id   integer PRIMARY KEY,
  produkteigenschaft_id integer NOT NULL REFERENCES produkteigenschaften ON DELETE CASCADE,
  wert                  text NOT NULL,
  pos_nr                integer NOT NULL,
  texte                 text[]
);

CREATE TABLE varianten (
  variante_id   integer PRIMARY KEY,
  produkt_id    integer REFERENCES produkte ON DELETE CASCADE,
  variante      text NOT NULL,
  vmkvariante2  text,
  vmkvarid      integer NOT NULL,
  eigenschaften jsonb
);

CREATE TABLE komponenten (
  komponente_id  integer PRIMARY KEY,
  pos_nr         integer NOT NULL,
  code           text NOT NULL,
  texte          text[],
  produktart_id  integer NOT NULL REFERENCES produktarten,
  produktart2_id integer NOT NULL REFERENCES produktarten   -- "Für"
);

CREATE TABLE produktkomponenten (
  produktkomponente_id integer PRIMARY KEY,
  produkt_id           integer NOT NULL REFERENCES produkte ON DELETE CASCADE,  -- owner
  produkt2_id          integer NOT NULL REFERENCES produkte,                    -- component
  praezisierungen      jsonb,
  komponente_id        integer NOT NULL REFERENCES komponenten
);

-- ---------------------------------------------------------------------------------------------
-- Questionnaire and customers
-- ---------------------------------------------------------------------------------------------
CREATE TABLE fragebloecke (
  frageblock_id integer PRIMARY KEY,
  pos_nr        integer NOT NULL,
  pflichtblock  boolean NOT NULL,
  code          text NOT NULL,
  texte         text[]
);

CREATE TABLE fragen (
  frage_id       integer PRIMARY KEY,
  frageblock_id  integer NOT NULL REFERENCES fragebloecke ON DELETE RESTRICT,
  pos_nr         integer NOT NULL,
  antworttyp     integer NOT NULL,  -- 1 numeric, 2 yes/no, 3 choice of numbers, 4 choice of presets
  code           text NOT NULL,
  pflichtfrage   boolean NOT NULL DEFAULT false,
  texte          text[],
  erlaeuterungen text[],
  produktiv      boolean NOT NULL DEFAULT false,
  ableitung      boolean NOT NULL DEFAULT false,
  bemerkung      text
);

CREATE TABLE antwortvorgaben (
  antwortvorgabe_id integer PRIMARY KEY,
  frage_id          integer NOT NULL REFERENCES fragen ON DELETE CASCADE,
  pos_nr            integer NOT NULL,
  code              text NOT NULL,
  standard          boolean NOT NULL DEFAULT false,
  texte             text[]
);

CREATE TABLE produktartfragen (
  frage_id      integer REFERENCES fragen ON DELETE CASCADE,
  produktart_id integer REFERENCES produktarten,
  PRIMARY KEY (frage_id, produktart_id)
);

CREATE TABLE kunden (
  kunde_id integer PRIMARY KEY,
  email    text NOT NULL
);

CREATE TABLE kundenantworten (
  kunde_id integer REFERENCES kunden ON DELETE CASCADE,
  frage_id integer REFERENCES fragen,
  antwort  text,   -- antwortvorgaben.code, or a number with decimal point
  PRIMARY KEY (kunde_id, frage_id)
);

-- ---------------------------------------------------------------------------------------------
-- Dealers and stations
-- ---------------------------------------------------------------------------------------------
CREATE TABLE haendler (
  haendler_id      integer PRIMARY KEY,
  bezeichnung      text NOT NULL,
  haendlerprodukte boolean NOT NULL DEFAULT false,  -- "Produktauswahl aktiv"
  aktiv            boolean NOT NULL DEFAULT true
);

CREATE TABLE haendlerprodukte (
  haendler_id integer REFERENCES haendler ON DELETE CASCADE,
  produkt_id  integer REFERENCES produkte,
  PRIMARY KEY (haendler_id, produkt_id)
);

CREATE TABLE stationen (
  station_id        integer PRIMARY KEY,
  station_nr        integer,
  haendler_id       integer NOT NULL REFERENCES haendler ON DELETE CASCADE,
  station_key       text NOT NULL,
  standort          text,
  stationhersteller boolean NOT NULL,
  hardware          text,
  sprachindex       integer NOT NULL   -- a sprachindizes.index
);

-- ---------------------------------------------------------------------------------------------
-- Evaluation
-- ---------------------------------------------------------------------------------------------
CREATE TABLE vergleiche (
  vergleich_id          integer PRIMARY KEY,
  frage_id              integer NOT NULL REFERENCES fragen,
  produkteigenschaft_id integer NOT NULL REFERENCES produkteigenschaften,
  operator              text NOT NULL,  -- '<' (answer <= value), '>' (answer >= value), '=', 'd' (difference)
  negativbewertung      integer NOT NULL DEFAULT 1
);

CREATE TABLE bewertungsmatrizen (
  bewertungsmatrix_id   integer PRIMARY KEY,
  produkteigenschaft_id integer REFERENCES produkteigenschaften,
  frage_id              integer REFERENCES fragen
);

CREATE TABLE eignungen (
  antwortvorgabe_id   integer REFERENCES antwortvorgaben ON DELETE CASCADE,
  eigenschaftswert_id integer REFERENCES eigenschaftswerte ON DELETE CASCADE,
  eignung             integer NOT NULL,
  PRIMARY KEY (antwortvorgabe_id, eigenschaftswert_id)
);

CREATE TABLE bewertungsmethoden (
  bewertungsmethode_id integer PRIMARY KEY,
  name                 text NOT NULL   -- pg_proc.proname of the rating function
);

CREATE TABLE bewertungsfragen (
  bewertungsmethode_id integer REFERENCES bewertungsmethoden ON DELETE CASCADE,
  pos_nr               integer,
  frage_id             integer NOT NULL REFERENCES fragen,
  PRIMARY KEY (bewertungsmethode_id, pos_nr)
);

CREATE TABLE bewertungseigenschaften (
  bewertungsmethode_id  integer REFERENCES bewertungsmethoden ON DELETE CASCADE,
  pos_nr                integer,
  produkteigenschaft_id integer NOT NULL REFERENCES produkteigenschaften,
  PRIMARY KEY (bewertungsmethode_id, pos_nr)
);

CREATE TABLE bewertungsschritte (
  bewertungsschritt_id integer PRIMARY KEY,
  produktart_id        integer NOT NULL REFERENCES produktarten ON DELETE RESTRICT,
  pos_nr               integer NOT NULL,
  text                 text NOT NULL,
  bewertungsmatrix_id  integer REFERENCES bewertungsmatrizen,
  bewertungsmethode_id integer REFERENCES bewertungsmethoden,
  vergleich_id         integer REFERENCES vergleiche,
  testausgabe          boolean NOT NULL DEFAULT true
);

-- ---------------------------------------------------------------------------------------------
-- Languages: element n of every texte/erlaeuterungen array is the language with index n
-- ---------------------------------------------------------------------------------------------
CREATE TABLE sprachindizes (
  sprachindex_id integer PRIMARY KEY,
  index          integer NOT NULL,
  auswahltext    text NOT NULL,
  code           text NOT NULL
);

INSERT INTO sprachindizes (sprachindex_id, index, auswahltext, code) VALUES
  (1, 1, 'Deutsch', 'de'),
  (2, 2, 'English', 'en');

-- ---------------------------------------------------------------------------------------------
-- NextId('<table>'): next free id of a table with a single-column integer primary key.
-- nextids holds the last id handed out per table; the upsert locks that row until commit and
-- never goes below max(id) + 1, so rows inserted by hand are respected as well.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE nextids (
  tabname text PRIMARY KEY,
  last_id integer NOT NULL
);

CREATE FUNCTION NextId(tabelle text) RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
  tab regclass := to_regclass(tabelle);
  col name;
  max_id integer;
  id integer;
BEGIN
  SELECT a.attname INTO col
    FROM pg_index i JOIN pg_attribute a ON a.attrelid = i.indrelid AND a.attnum = i.indkey[0]
   WHERE i.indrelid = tab AND i.indisprimary AND i.indnatts = 1 AND a.atttypid = 'integer'::regtype;
  IF col IS NULL THEN
    RAISE EXCEPTION 'NextId: no table with a single integer primary key named %', tabelle;
  END IF;
  EXECUTE format('SELECT max(%I) FROM %s', col, tab) INTO max_id;
  INSERT INTO nextids AS n (tabname, last_id) VALUES (tab::text, coalesce(max_id, 0) + 1)
    ON CONFLICT (tabname) DO UPDATE SET last_id = greatest(n.last_id + 1, excluded.last_id)
    RETURNING n.last_id INTO id;
  RETURN id;
END $$;

-- ---------------------------------------------------------------------------------------------
-- JSON helpers for produkte.eigenschaften
-- ---------------------------------------------------------------------------------------------
-- Set key to the JSON string value, keep all other keys.
CREATE FUNCTION jsonb_update(j jsonb, key text, value text) RETURNS jsonb
LANGUAGE sql IMMUTABLE AS $$
  SELECT j || jsonb_build_object(key, value)
$$;

-- Move the value of key old to key new; j is returned unchanged if old is not a key.
CREATE FUNCTION jsonb_rename(j jsonb, old text, new text) RETURNS jsonb
LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN j ? old THEN (j - old) || jsonb_build_object(new, j -> old) ELSE j END
$$;

-- ---------------------------------------------------------------------------------------------
-- procsig4read: readable argument list "name type, name type" of a pg_proc row ('' without
-- arguments). proargtypes holds the IN arguments only; their names are the first ones in proargnames.
-- ---------------------------------------------------------------------------------------------
CREATE FUNCTION procsig4read(proargtypes oidvector, proargnames text[]) RETURNS text
LANGUAGE sql STABLE AS $$
  SELECT coalesce(string_agg(coalesce(nullif(proargnames[i], '') || ' ', '') || format_type(t, NULL),
                             ', ' ORDER BY i), '')
    FROM unnest(proargtypes::oid[]) WITH ORDINALITY AS a(t, i)
$$;

-- ---------------------------------------------------------------------------------------------
-- pruefen(produktart_id): the faulty property values of all products of a product type, one row
-- per product and property shown in the product editor (ausfuehrungen = false).
--   fehlt:         no value (key missing, JSON null or '')
--   typfehler:     datentyp 1/4 value is not a decimal number, datentyp 2 value is not one of
--                  true/false, t/f, yes/no, y/n, on/off, 1/0 (any case)
--   vorgabefehler: datentyp 2/3/4 value is not one of the property's eigenschaftswerte.wert
-- ---------------------------------------------------------------------------------------------
CREATE FUNCTION pruefen(produktart_id integer)
RETURNS TABLE (produkt_id integer, produkteigenschaft_id integer,
               fehlt boolean, typfehler boolean, vorgabefehler boolean)
LANGUAGE sql STABLE AS $$
  SELECT x.produkt_id, x.produkteigenschaft_id, x.fehlt, x.typfehler, x.vorgabefehler
  FROM (
    SELECT p.produkt_id, e.produkteigenschaft_id,
           v.wert IS NULL AS fehlt,
           coalesce(CASE WHEN e.datentyp IN (1, 4) THEN v.wert !~ '^[+-]?[0-9]+(\.[0-9]+)?$'
                         WHEN e.datentyp = 2 THEN lower(v.wert) NOT IN
                              ('true', 'false', 't', 'f', 'yes', 'no', 'y', 'n', 'on', 'off', '1', '0')
                    END, false) AS typfehler,
           v.wert IS NOT NULL AND e.datentyp IN (2, 3, 4)
             AND NOT EXISTS (SELECT FROM eigenschaftswerte w
                              WHERE w.produkteigenschaft_id = e.produkteigenschaft_id AND w.wert = v.wert)
             AS vorgabefehler
      FROM produkte p
      JOIN produkteigenschaften e ON e.produktart_id = p.produktart_id AND NOT e.ausfuehrungen
      CROSS JOIN LATERAL (SELECT nullif(p.eigenschaften ->> e.code, '') AS wert) v
     WHERE p.produktart_id = pruefen.produktart_id
  ) x
  WHERE x.fehlt OR x.typfehler OR x.vorgabefehler
$$;

-- ---------------------------------------------------------------------------------------------
-- bewerten(art_id, filter_id, kunde_id, flags, station_nr): rates products against the answers
-- of customer kunde_id with the bewertungsschritte of a product type (in pos_nr order).
-- Candidates: products of type art_id with status 1..3;
--   flags & 8:  only products of model filter_id;
--   flags & 16: art_id is a komponente_id, candidates are the component products of owner product
--               filter_id of that kind, rated with the steps of komponenten.produktart2_id on the
--               owner's eigenschaften overlaid by the non-empty praezisierungen of the link;
--   a NULL filter_id means no restriction; a station_nr whose dealer has haendlerprodukte set
--   restricts the candidates to that dealer's haendlerprodukte.
-- Step scores (teilbewertung); a step whose answer or value is missing is skipped:
--   comparison: pass = 10, failure = negativbewertung; 'd': round(10 - (10 - negativbewertung) * r),
--               r = min(1, |answer - value| / |value|) (r = 1 for value 0 and answer <> 0);
--               numbers are compared as numbers, anything else as text (r = 0 or 1);
--   matrix:     eignungen.eignung of (answer preset, allowed value), skipped without that cell;
--   method:     result of the function bewertungsmethoden.name called with the answers to its
--               bewertungsfragen, then the values of its bewertungseigenschaften (pos_nr order).
-- bewertung_real = geometric mean of the step scores (10 without scores, 0 if a score is <= 0),
-- bewertung = rounded bewertung_real. Returned: products with bewertung > 1; flags & 2 adds those
-- with bewertung 1 (0 < bewertung <= 1), flags & 4 returns all.
-- Rows: one overall row per product (teilbewertung and bewertungsschritt_id NULL) and, with
-- flags & 1, one row per scored step with testausgabe (bewertung/bewertung_real repeated).
-- ---------------------------------------------------------------------------------------------
CREATE FUNCTION bewerten(art_id integer, filter_id integer, kunde_id integer, flags integer,
                         station_nr integer)
RETURNS TABLE (produkt_id integer, bewertung integer, bewertung_real double precision,
               teilbewertung integer, bewertungsschritt_id integer)
LANGUAGE plpgsql AS $$
#variable_conflict use_column
DECLARE
  zahl CONSTANT text := '^[+-]?[0-9]+(\.[0-9]+)?$';
  pa integer := art_id;   -- product type whose steps apply
  hd integer;             -- dealer with active product selection
  kand record;
  schritt record;
  a_text text; w_text text; a_num numeric; w_num numeric; vgl integer; abst numeric; bezug numeric;
  args text; unvollstaendig boolean;
  note integer; anzahl integer; logsumme numeric; null_note boolean;
  schritte integer[]; noten integer[];
BEGIN
  IF flags & 16 <> 0 THEN
    SELECT k.produktart2_id INTO pa FROM komponenten k WHERE k.komponente_id = bewerten.art_id;
  END IF;
  SELECT st.haendler_id INTO hd
    FROM stationen st JOIN haendler h ON h.haendler_id = st.haendler_id
   WHERE st.station_nr = bewerten.station_nr AND h.haendlerprodukte
   LIMIT 1;

  FOR kand IN
    SELECT c.produkt_id AS id, x.eigenschaften
      FROM (SELECT pr.produkt_id, pr.eigenschaften
              FROM produkte pr
             WHERE flags & 16 = 0 AND pr.produktart_id = bewerten.art_id
               AND (flags & 8 = 0 OR bewerten.filter_id IS NULL OR pr.modell_id = bewerten.filter_id)
            UNION ALL
            SELECT pk.produkt2_id,
                   coalesce(o.eigenschaften, '{}') ||
                   (SELECT coalesce(jsonb_object_agg(j.key, j.value), '{}')
                      FROM jsonb_each_text(pk.praezisierungen) j WHERE j.value <> '')
              FROM produktkomponenten pk JOIN produkte o ON o.produkt_id = pk.produkt_id
             WHERE flags & 16 <> 0 AND pk.komponente_id = bewerten.art_id
               AND (bewerten.filter_id IS NULL OR pk.produkt_id = bewerten.filter_id)) x
      JOIN produkte c ON c.produkt_id = x.produkt_id
     WHERE c.status IN (1, 2, 3)
       AND (hd IS NULL OR EXISTS (SELECT FROM haendlerprodukte hp
                                   WHERE hp.haendler_id = hd AND hp.produkt_id = c.produkt_id))
  LOOP
    anzahl := 0; logsumme := 0; null_note := false; schritte := '{}'; noten := '{}';

    -- a step uses its comparison if set, else its matrix, else its method
    FOR schritt IN
      SELECT b.bewertungsschritt_id AS id, b.testausgabe, b.vergleich_id, b.bewertungsmatrix_id,
             b.bewertungsmethode_id, v.operator, v.negativbewertung,
             coalesce(v.frage_id, m.frage_id) AS frage_id,
             coalesce(v.produkteigenschaft_id, m.produkteigenschaft_id) AS produkteigenschaft_id,
             e.code
        FROM bewertungsschritte b
        LEFT JOIN vergleiche v ON v.vergleich_id = b.vergleich_id
        LEFT JOIN bewertungsmatrizen m ON m.bewertungsmatrix_id = b.bewertungsmatrix_id
                                       AND b.vergleich_id IS NULL
        LEFT JOIN produkteigenschaften e
               ON e.produkteigenschaft_id = coalesce(v.produkteigenschaft_id, m.produkteigenschaft_id)
       WHERE b.produktart_id = pa
       ORDER BY b.pos_nr, b.bewertungsschritt_id
    LOOP
      note := NULL;
      SELECT nullif(ka.antwort, '') INTO a_text
        FROM kundenantworten ka WHERE ka.kunde_id = bewerten.kunde_id AND ka.frage_id = schritt.frage_id;
      w_text := nullif(kand.eigenschaften ->> schritt.code, '');

      IF schritt.vergleich_id IS NOT NULL THEN
        IF a_text IS NOT NULL AND w_text IS NOT NULL THEN
          IF a_text ~ zahl AND w_text ~ zahl THEN
            a_num := a_text::numeric; w_num := w_text::numeric;
            vgl := sign(a_num - w_num);
            abst := abs(a_num - w_num);
            bezug := coalesce(nullif(abs(w_num), 0), nullif(abs(a_num), 0), 1);
          ELSE
            vgl := CASE WHEN a_text < w_text THEN -1 WHEN a_text > w_text THEN 1 ELSE 0 END;
            abst := abs(vgl);
            bezug := 1;
          END IF;
          note := CASE schritt.operator
                    WHEN '<' THEN CASE WHEN vgl <= 0 THEN 10 ELSE schritt.negativbewertung END
                    WHEN '>' THEN CASE WHEN vgl >= 0 THEN 10 ELSE schritt.negativbewertung END
                    WHEN '=' THEN CASE WHEN vgl = 0 THEN 10 ELSE schritt.negativbewertung END
                    WHEN 'd' THEN round(10 - (10 - schritt.negativbewertung) * least(abst, bezug) / bezug)
                  END;
        END IF;

      ELSIF schritt.bewertungsmatrix_id IS NOT NULL THEN
        SELECT eg.eignung INTO note
          FROM antwortvorgaben av
          JOIN eignungen eg ON eg.antwortvorgabe_id = av.antwortvorgabe_id
          JOIN eigenschaftswerte ew ON ew.eigenschaftswert_id = eg.eigenschaftswert_id
         WHERE av.frage_id = schritt.frage_id AND av.code = a_text
           AND ew.produkteigenschaft_id = schritt.produkteigenschaft_id AND ew.wert = w_text;

      ELSIF schritt.bewertungsmethode_id IS NOT NULL THEN
        SELECT string_agg(quote_nullable(i.wert), ', ' ORDER BY i.gruppe, i.pos_nr),
               coalesce(bool_or(i.wert IS NULL), false)
          INTO args, unvollstaendig
          FROM (SELECT 1 AS gruppe, bf.pos_nr,
                       (SELECT nullif(ka.antwort, '') FROM kundenantworten ka
                         WHERE ka.kunde_id = bewerten.kunde_id AND ka.frage_id = bf.frage_id) AS wert
                  FROM bewertungsfragen bf
                 WHERE bf.bewertungsmethode_id = schritt.bewertungsmethode_id
                UNION ALL
                SELECT 2, be.pos_nr, nullif(kand.eigenschaften ->> pe.code, '')
                  FROM bewertungseigenschaften be
                  JOIN produkteigenschaften pe ON pe.produkteigenschaft_id = be.produkteigenschaft_id
                 WHERE be.bewertungsmethode_id = schritt.bewertungsmethode_id) i;
        IF NOT unvollstaendig THEN
          EXECUTE (SELECT format('SELECT %I(%s)', bm.name, coalesce(args, ''))
                     FROM bewertungsmethoden bm
                    WHERE bm.bewertungsmethode_id = schritt.bewertungsmethode_id)
            INTO note;
        END IF;
      END IF;

      IF note IS NOT NULL THEN
        anzahl := anzahl + 1;
        IF note <= 0 THEN null_note := true; ELSE logsumme := logsumme + ln(note::numeric); END IF;
        IF schritt.testausgabe THEN
          schritte := schritte || schritt.id;
          noten := noten || note;
        END IF;
      END IF;
    END LOOP;

    bewertung_real := CASE WHEN null_note THEN 0 WHEN anzahl = 0 THEN 10
                           ELSE exp(logsumme / anzahl) END;
    bewertung := round(bewertung_real::numeric);
    IF bewertung > 1 OR (flags & 2 <> 0 AND bewertung > 0) OR flags & 4 <> 0 THEN
      produkt_id := kand.id;
      teilbewertung := NULL;
      bewertungsschritt_id := NULL;
      RETURN NEXT;
      IF flags & 1 <> 0 THEN
        FOR i IN 1 .. coalesce(array_length(schritte, 1), 0) LOOP
          teilbewertung := noten[i];
          bewertungsschritt_id := schritte[i];
          RETURN NEXT;
        END LOOP;
      END IF;
    END IF;
  END LOOP;
END $$;
