/*
 * Maps locale names to string tables: five codes are offered, en_GB is the default, and getStrings
 * compares names without regard to case and builds a new table on every call.
 */
package unnamed;

public final
class LocaleRegistry extends LocaleCatalog {

    private static final String[] SUPPORTED_LOCALES = {
        "en_GB",
        "it_IT",
        "es_ES",
        "fr_FR",
        "de_DE",
    };

    public final String getDefaultLocale() {
        return "en_GB";
    }

    public final StringTable getStrings(String name) {
        if("en_GB".equalsIgnoreCase(name)) {
            return new EnglishStrings();
        } else if("it_IT".equalsIgnoreCase(name)) {
            return new ItalianStrings();
        } else if("es_ES".equalsIgnoreCase(name)) {
            return new SpanishStrings();
        } else if("fr_FR".equalsIgnoreCase(name)) {
            return new FrenchStrings();
        } else if("de_DE".equalsIgnoreCase(name)) {
            return new GermanStrings();
        }
        // Any other name, null included, gets null.
        return null;
    }

    public final String[] getLocales() {
        // Returns the shared array itself, not a copy.
        return SUPPORTED_LOCALES;
    }
}
