package unnamed;

public abstract class LocaleCatalog {

    /**
     * Subclasses supply the locale list, the default and per-key string tables.
     */
    public abstract String[] getLocales();

    public abstract String getDefaultLocale();

    public abstract StringTable getStrings(String key);

    /**
     * True when getStrings returns a non-null table for key.
     */
    public final boolean hasStrings(String key) {
        return this.getStrings(key) != null;
    }
}
