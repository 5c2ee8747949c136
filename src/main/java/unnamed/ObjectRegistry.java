package unnamed;

public final class ObjectRegistry {

    /**
     * Returns null when no entry is registered under name.
     */
    public static ImageScaler find(String name) {
        return (ImageScaler) InputLocales.locales.get(name);
    }
}
