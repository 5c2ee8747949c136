package unnamed;

public abstract class LocaleCatalog {

    public abstract String[] getNames();

    public abstract String getName();

    public abstract StringTable getEntry(String key);

    /**
     * True when getEntry returns a non-null entry for key.
     */
    public final boolean hasEntry(String key) {
        return this.getEntry(key) != null;
    }
}
