package unnamed;

import java.util.Enumeration;

/**
 * Static string table; each id is a signed short moved by an offset into the table.
 */
public abstract class StringTable {
    private static String[] table;
    private static int offset;
    private static InputLocale source;
    private static LocaleCatalog store;
    private static String locale;

    protected abstract String[] getTable();

    public static InputLocale getSource() {
        return source;
    }

    public static void setLocale(String string2) throws javax.microedition.rms.RecordStoreException {
        StringTable.store.hasEntry(string2);
        PersistentStore.writeSupportRecord(string2, 2);
        locale = string2;
    }

    public static String getLocale() {
        return locale;
    }

    public static final String getString(short s) {
        String string2;
        // An id of -39 reads table slot 0; a null entry gives an empty string.
        if ((string2 = table[s + offset]) == null) {
            return "";
        }
        return string2;
    }

    /**
     * Returns an empty string when formatting fails.
     */
    public static final String getStringFormatted(short s, String[] arrstring) {
        try {
            return StringTable.formatPlaceholders(StringTable.getString(s), arrstring);
        }
        catch (Exception var2_2) {
            String string2 = StringTable.getString(s);
            StringBuffer stringBuffer = new StringBuffer();
            int n = 0;
            int n2 = string2.length();
            while (n < n2) {
                FontCharTable.toUnicodeEscape(string2.charAt(n));
                stringBuffer.append(new StringBuffer().append(FontCharTable.toUnicodeEscape(string2.charAt(n))).append(' ').toString());
                ++n;
            }
        }
        return "";
    }

    public static final String getStringWith(short s, String string2) {
        return StringTable.getStringFormatted(s, new String[]{string2});
    }

    // Replaces each {n} with the n-th argument
    private static final String formatPlaceholders(String string2, String[] arrstring) {
        // 123 is '{' and 125 is '}'.
        int n = string2.indexOf(123);
        while (n >= 0) {
            int n2;
            // An unclosed brace leaves the rest unformatted.
            if ((n2 = string2.indexOf(125, n)) <= 0) {
                return string2;
            }
            // The argument is inserted as it is, so braces in it are not read as placeholders.
            String string3 = arrstring[Integer.parseInt(string2.substring(n + 1, n2))];
            string2 = new StringBuffer().append(string2.substring(0, n)).append(string3).append(string2.substring(n2 + 1)).toString();
            // The search goes on after the inserted text.
            n = string2.indexOf(123, n + string3.length());
        }
        return string2;
    }

    static {
        // Seed value 0 means the saved locale, 1 the device locale, 2 the store's default; the
        // first source that gives an entry wins.
        locale = PersistentStore.readSupportRecord(2);
        store = App.getInstance().createLocaleCatalog();
        byte[] arrby = App.getInstance().getLocaleSources();
        StringTable nameRecord = null;
        String string2 = null;
        // Try each locale source in the host's order until one yields a string table
        for (int i = 0; i < arrby.length && nameRecord == null; ++i) {
            if (arrby[i] == 0) {
                nameRecord = StringTable.store.getEntry(string2 = locale);
                continue;
            }
            if (arrby[i] == 1) {
                String string3 = System.getProperty("microedition.locale");
                // A device that reports no locale leaves the choice to the next source.
                if (string3 == null) continue;
                // Device locales such as en-US become en_US to match the keys.
                string3 = string3.replace('-', '_');
                String string4 = null;
                // When there is no exact match, a locale key with the same two-letter prefix that
                // has an entry is used.
                if (!InputLocales.locales.containsKey(string3) && (string3 = string3.substring(0, 2).toLowerCase()).length() < 5) {
                    String string5 = string3.substring(0, 2).toLowerCase();
                    Enumeration enumeration = InputLocales.locales.keys();
                    while (enumeration.hasMoreElements()) {
                        String string6 = (String)enumeration.nextElement();
                        if (!string6.toLowerCase().startsWith(string5) || !StringTable.store.hasEntry(string6)) continue;
                        string4 = string6;
                        break;
                    }
                } else {
                    string4 = string3;
                }
                string2 = string4;
                nameRecord = StringTable.store.getEntry(string2);
                continue;
            }
            if (arrby[i] != 2) continue;
            nameRecord = StringTable.store.getEntry(string2 = StringTable.store.getName());
        }
        // Fails at class load if no source gave a table.
        StringTable.table = nameRecord.getTable();
        offset = 39;
        source = InputLocaleLookup.find(string2);
        Glyphs.setFontTables(source);
    }
}
