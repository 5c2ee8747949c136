package unnamed;

/**
 * Told by PersistentStore.open when the data version is missing or differs.
 */
public interface StoreListener {

    public void addListener(PersistentStore store);

    public void addEntry(String version, PersistentStore store);
}
