package unnamed;

/**
 * Told by PersistentStore.open when the data version is missing or differs.
 */
public interface StoreListener {

    public void onStoreCreated(PersistentStore store);

    /**
     * Both calls are made from within PersistentStore.open, with the store being opened.
     */
    public void onVersionChanged(String version, PersistentStore store);
}
