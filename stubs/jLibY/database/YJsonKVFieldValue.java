// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jLibY.base.YException;
import jLibY.base.YUserException;

/**
 * The value of a type-16 column: a flat JSON object of key/value pairs, e.g. {"Farbe": null,
 * "Größe": "XL"}. The text is kept as loaded and written anew only after a pair is edited.
 */
public class YJsonKVFieldValue extends YFieldValue {
    private List<String> keys;
    private List<String> values;

    YJsonKVFieldValue(YColumnDefinition column) {
        super(column);
    }

    @Override
    void load(String v) {
        super.load(v);
        keys = null;
    }

    @Override
    public void modifyValue(String v) throws YException {
        super.modifyValue(v);
        keys = null;
    }

    @Override
    public boolean revert() {
        keys = null;
        return super.revert();
    }

    public int getKeyCount() throws YException {
        parse();
        return keys.size();
    }

    public String getKey(int i) throws YException {
        parse();
        return keys.get(i);
    }

    public String getValueAt(int i) throws YException {
        parse();
        return values.get(i);
    }

    public void setKey(int i, String key) throws YException {
        parse();
        keys.set(i, key == null ? "" : key);
        write();
    }

    public void setValueAt(int i, String v) throws YException {
        parse();
        values.set(i, v == null || v.isEmpty() ? null : v);
        write();
    }

    public void appendKeyValue(String key, String v) throws YException {
        parse();
        keys.add(key);
        values.add(v == null || v.isEmpty() ? null : v);
        write();
    }

    public void clearKeyValue(int i) throws YException {
        parse();
        keys.remove(i);
        values.remove(i);
        write();
    }

    /** Refuses empty and repeated keys. */
    public void verifyValue() throws YException {
        parse();
        Set<String> seen = new HashSet<>();
        for (String key : keys) {
            if (key.isEmpty())
                throw new YUserException("Bitte bei jeder Präzisierung einen Schlüssel angeben.");
            if (!seen.add(key))
                throw new YUserException("Die Präzisierung '" + key + "' ist mehrfach angegeben.");
        }
    }

    private void write() {
        if (keys.isEmpty()) {
            value = null;
            return;
        }
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0)
                json.append(", ");
            quote(json, keys.get(i));
            json.append(": ");
            if (values.get(i) == null)
                json.append("null");
            else
                quote(json, values.get(i));
        }
        value = json.append('}').toString();
    }

    private static void quote(StringBuilder json, String s) {
        json.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                json.append('\\').append(c);
            else if (c < 0x20)
                json.append(String.format("\\u%04x", (int) c));
            else
                json.append(c);
        }
        json.append('"');
    }

    private void parse() throws YException {
        if (keys != null)
            return;
        keys = new ArrayList<>();
        values = new ArrayList<>();
        if (value == null)
            return;
        int[] pos = {skip(value, 0)};
        expect('{', pos);
        if (value.charAt(skip(value, pos[0])) == '}')
            return;
        while (true) {
            pos[0] = skip(value, pos[0]);
            keys.add(readString(pos));
            expect(':', pos);
            pos[0] = skip(value, pos[0]);
            if (value.charAt(pos[0]) == '"') {
                values.add(readString(pos));
            } else {
                int start = pos[0];
                while (pos[0] < value.length() && ",}".indexOf(value.charAt(pos[0])) < 0)
                    pos[0]++;
                String raw = value.substring(start, pos[0]).trim();
                values.add(raw.equals("null") ? null : raw);
            }
            pos[0] = skip(value, pos[0]);
            if (value.charAt(pos[0]) == '}')
                return;
            expect(',', pos);
        }
    }

    private void expect(char c, int[] pos) throws YException {
        pos[0] = skip(value, pos[0]);
        if (pos[0] >= value.length() || value.charAt(pos[0]) != c)
            throw new YException("Kein flaches JSON-Objekt: " + value);
        pos[0]++;
    }

    private String readString(int[] pos) throws YException {
        if (value.charAt(pos[0]) != '"')
            throw new YException("Kein flaches JSON-Objekt: " + value);
        StringBuilder s = new StringBuilder();
        int i = pos[0] + 1;
        for (char c = value.charAt(i); c != '"'; c = value.charAt(++i)) {
            if (c == '\\') {
                c = value.charAt(++i);
                switch (c) {
                    case 'n': s.append('\n'); break;
                    case 't': s.append('\t'); break;
                    case 'r': s.append('\r'); break;
                    case 'b': s.append('\b'); break;
                    case 'f': s.append('\f'); break;
                    case 'u': s.append((char) Integer.parseInt(value.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: s.append(c);
                }
            } else {
                s.append(c);
            }
        }
        pos[0] = i + 1;
        return s.toString();
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i)))
            i++;
        return i;
    }
}
