/*
 * Serves the application's localized strings from one table chosen when the class loads, looked up
 * by negative short ids shifted by a fixed offset. The static block picks a locale from the host's
 * ordered sources, loads that locale's table from the catalog, and sets the input locale and font
 * tables from it. getStringFormatted fills {n} placeholders in a looked-up string.
 */
package unnamed;

import java.util.Enumeration;

public abstract class StringTable {
    private static String[] table;
    /**
     * Set to 39 at load, so id s reads entry s + 39: -1 reads 38 and -39 reads 0.
     */
    private static int offset;
    private static InputLocale inputLocale;
    private static LocaleCatalog catalog;
    private static String locale;

    protected abstract String[] getTable();

    public static InputLocale getInputLocale() {
        return inputLocale;
    }

    /**
     * Saves the name to support record 2 and updates getLocale; the table in use is assigned only
     * at class load, so strings keep the locale chosen then.
     */
    public static void setLocale(String locale) throws javax.microedition.rms.RecordStoreException {
        StringTable.catalog.hasStrings(locale);
        PersistentStore.writeSupportRecord(locale, 2);
        StringTable.locale = locale;
    }

    public static String getLocale() {
        return locale;
    }

    /**
     * A null entry reads as an empty string; an id outside the table throws.
     */
    public static final String getString(short s) {
        String text;
        if ((text = table[s + offset]) == null) {
            return "";
        }
        return text;
    }

    public static final String getStringFormatted(short s, String[] args) {
        try {
            // Any failure while formatting, such as a missing argument or a non-numeric
            // placeholder, returns an empty string instead of the text.
            return StringTable.formatPlaceholders(StringTable.getString(s), args);
        }
        catch (Exception e) {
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

    public static final String getStringWith(short s, String arg) {
        return StringTable.getStringFormatted(s, new String[]{arg});
    }

    // Replaces each {n} with the n-th argument
    private static final String formatPlaceholders(String text, String[] args) {
        // Example: "{0} of {1}" with args ["3", "7"] becomes "3 of 7".
        int open = text.indexOf('{');
        while (open >= 0) {
            int close;
            // A { with no } after it stops the scan and returns the text with its remaining
            // braces.
            if ((close = text.indexOf('}', open)) <= 0) {
                return text;
            }
            // The argument is inserted as it is, so braces in it are not read as placeholders.
            String arg = args[Integer.parseInt(text.substring(open + 1, close))];
            text = new StringBuffer().append(text.substring(0, open)).append(arg).append(text.substring(close + 1)).toString();
            // The search goes on after the inserted text.
            open = text.indexOf('{', open + arg.length());
        }
        return text;
    }

    static {
        // Locale source 0 means the saved locale, 1 the device locale, 2 the catalog default; the
        // first source that gives an entry wins.
        locale = PersistentStore.readSupportRecord(2);
        catalog = App.getInstance().createLocaleCatalog();
        byte[] sources = App.getInstance().getLocaleSources();
        StringTable strings = null;
        String localeName = null;
        // Try each locale source in the host's order until one yields a string table
        for (int i = 0; i < sources.length && strings == null; ++i) {
            if (sources[i] == 0) {
                strings = StringTable.catalog.getStrings(localeName = locale);
                continue;
            }
            if (sources[i] == 1) {
                String deviceLocale = System.getProperty("microedition.locale");
                // A device that reports no locale leaves the choice to the next source.
                if (deviceLocale == null) continue;
                deviceLocale = deviceLocale.replace('-', '_');
                String match = null;
                // A device locale such as en-US becomes en_US. If that is not a known input
                // locale, it is cut to its two-letter language, and the first known locale key
                // starting with it that the catalog has strings for is taken. A known key is used
                // without checking the catalog.
                if (!InputLocales.locales.containsKey(deviceLocale) && (deviceLocale = deviceLocale.substring(0, 2).toLowerCase()).length() < 5) {
                    String prefix = deviceLocale.substring(0, 2).toLowerCase();
                    Enumeration enumeration = InputLocales.locales.keys();
                    while (enumeration.hasMoreElements()) {
                        String key = (String)enumeration.nextElement();
                        if (!key.toLowerCase().startsWith(prefix) || !StringTable.catalog.hasStrings(key)) continue;
                        match = key;
                        break;
                    }
                } else {
                    match = deviceLocale;
                }
                localeName = match;
                strings = StringTable.catalog.getStrings(localeName);
                continue;
            }
            if (sources[i] != 2) continue;
            strings = StringTable.catalog.getStrings(localeName = StringTable.catalog.getDefaultLocale());
        }
        StringTable.table = strings.getTable();
        offset = 39;
        // The input locale and the font tables follow the locale name that was chosen.
        inputLocale = InputLocaleLookup.find(localeName);
        Glyphs.setFontTables(inputLocale);
    }
}
