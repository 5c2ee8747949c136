package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record store persistence that notifies a listener when the
 * stored support version differs from the current one.
 */
public final class PersistentStore {

    /**
     * An registry of PersistentStore instances opened by this
     * application
     */
    private static Hashtable instances = new Hashtable();
    private String storeName = null;
    private RecordStore store = null;
    /**
     * A placeholder record
     */
    private static byte[] placeholderRecord = new byte[]{(byte) 1};

    /**
     * Returns one shared instance per key; keys are cut to 32 chars, so keys alike in their first
     * 32 chars share one store.
     */
    public static synchronized PersistentStore open(String key, StoreListener listener) throws RecordStoreException {
        //enforce RMS key length limit
        if (key.length() > 32) {
            key = key.substring(0, 32);
        }

        PersistentStore store;
        if (instances.containsKey(key)) {
            store = (PersistentStore) instances.get(key);
        }
        else {
            store = new PersistentStore(key);
            register(key, store);
        }

        String supported;
        // No version record means a first run: the listener is told and the current version is
        // written.
        if ((supported = readSupportRecord(1)) == null && listener != null) {
            listener.onStoreCreated(store);
            writeSupportRecord("1.31", 1);
        }
        else if (!"1.31".equals(supported) && listener != null) {//is the current version supported
            listener.onVersionChanged(supported, store);
            writeSupportRecord("1.31", 1);
        }
        return store;
    }

    /**
     * Returns null when the record is missing, unreadable or not valid to read.
     */
    public static String readSupportRecord(int pos) {
        RecordStore rec = null;
        try {
            rec = RecordStore.openRecordStore("MP_SUPP", true);
            byte[] data = rec.getRecord(pos);
            return new String(data, "UTF-8");

        }
        catch (Exception e) {
            return null;
        }
        finally {
            try {
                // rec is null when opening failed; that exception is caught here.
                rec.closeRecordStore();
            }
            catch (Exception e) {
                // store was not opened or is already closed
            }
        }
    }

    public static void writeSupportRecord(String supportedVersion, int pos) throws RecordStoreException {
        RecordStore rec = RecordStore.openRecordStore("MP_SUPP", true);
        byte[] data = null;
        try {
            data = supportedVersion.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }
        // Record ids start at 1 and are given in order, so placeholders are added until id pos
        // exists.
        try {
            while (rec.getNextRecordID() <= pos) {
                rec.addRecord(placeholderRecord, 0, placeholderRecord.length);
            }
            rec.setRecord(pos, data, 0, data.length);
        }
        finally {
            rec.closeRecordStore();//close immediately
        }
    }

    private static synchronized void register(String name, PersistentStore store) {
        instances.put(name, store);
    }

    /**
     * Opens and closes the store once so it exists; a failure is ignored here.
     */
    private PersistentStore(String name) {
        try {
            storeName = name;
            this.openStore();
            this.closeStore();
        }
        catch (RecordStoreException ex) {
        }

    }

    private synchronized void openStore() throws RecordStoreException {
        store = RecordStore.openRecordStore(storeName, true);
    }

    private synchronized void closeStore() throws RecordStoreException {
        store.closeRecordStore();
        store = null;
    }

    /**
     * Writes a byte array to the given persistent record.
     * Resize record store if needed
     *
     * @param data the bytes to be stored
     * @param id the record id to place the data at
     */
    private synchronized void writeRecord(byte[] data, int id) throws RecordStoreException {
        boolean opened = false;
        // Record ids start at 1.
        if (id < 1) {
            throw new IllegalArgumentException("Id must be >= 1");
        }
        // Opens the store only when not already open and closes it again only in that case.
        if (opened = store == null) {
            this.openStore();
        }
        try {
            // Example: id 5 with next id 3 adds 3 placeholders (ids 3 to 5), then overwrites id 5.
            int missing = id - store.getNextRecordID() + 1;
            for (int i = 0; i < missing; i++) {
                store.addRecord(placeholderRecord, 0, placeholderRecord.length);
            }
            store.setRecord(id, data, 0, data.length);
        }
        finally {
            if (opened) {
                this.closeStore();
            }
        }
    }

    private synchronized byte[] readRecord(int id) throws RecordStoreException {
        boolean opened = false;
        if (opened = store == null) {
            this.openStore();
        }
        try {
            return store.getRecord(id);
        }
        catch (InvalidRecordIDException irie) {
            // A missing record gives null instead of an exception.
            return null;
        }
        //all others
        finally {
            if (opened) {
                this.closeStore();
            }
        }
    }

    /**
     * Reads a UTF8 string from a record
     * throws RecordStoreException if UTF-8 is unsupported
     */
    public final synchronized String readString(int id) throws RecordStoreException {
        try {
            // Reads the record twice; a missing record gives null.
            return this.readRecord(id) == null ? null : new String(this.readRecord(id), "UTF-8");
        }
        catch (UnsupportedEncodingException usee) {
            throw new RecordStoreException(usee.getMessage());
        }
    }

    /**
     * Sets a string
     */
    public final synchronized void writeString(String value, int id) throws RecordStoreException {
        try {
            this.writeRecord(value.getBytes("UTF-8"), id);
        }
        catch (UnsupportedEncodingException usee) {
            throw new RecordStoreException(usee.getMessage());
        }
    }
}
