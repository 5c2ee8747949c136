/*
 * Checks how PersistentStore.open treats existing records depending on the version string in
 * support record 1. Each test starts from a fresh record store and seeds that version where
 * needed. reopen then fills twelve records through an open without the midlet, reopens with the
 * shared midlet and reads back records 1 and 12. With no version or "1.0", the records are cleared
 * and "1.31" is written to support record 1; "1.31" and "1.2" leave the records in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.Midlet;

public class PersistentStoreTest {

    private static Midlet midlet;

    @BeforeClass
    public static void startEmulator() {
        EmulatorSupport.start(null);
        // One midlet is made for the class and passed to every reopen.
        midlet = new Midlet();
    }

    @Before
    public void emptyStore() {
        // A fresh store before each test keeps a version written by one test from deciding the
        // outcome of the next.
        EmulatorSupport.freshRecordStore();
    }

    /**
     * Fills records 1..12, reopens the store through the midlet and returns records 1 and 12
     * (a cleared, empty record reads as null).
     */
    private static String reopen() throws Exception {
        PersistentStore store = PersistentStore.open("mTweet", null);
        for (int i = 1; i <= 12; i++) {
            store.writeString("x" + i, i);
        }
        // The second open is the one that passes the midlet, and its outcome depends on the seeded
        // version.
        store = PersistentStore.open("mTweet", midlet);
        return store.readString(1) + "|" + store.readString(12);
    }

    @Test
    public void firstRunClearsRecords() throws Exception {
        assertEquals("null|null", reopen());
        assertEquals("1.31", PersistentStore.readSupportRecord(1));
    }

    @Test
    public void currentVersionKeepsRecords() throws Exception {
        PersistentStore.writeSupportRecord("1.31", 1);
        assertEquals("x1|x12", reopen());
    }

    @Test
    public void oldVersionClearsRecords() throws Exception {
        PersistentStore.writeSupportRecord("1.0", 1);
        assertEquals("null|null", reopen());
        assertEquals("1.31", PersistentStore.readSupportRecord(1));
    }

    @Test
    public void otherVersionKeepsRecords() throws Exception {
        PersistentStore.writeSupportRecord("1.2", 1);
        assertEquals("x1|x12", reopen());
    }
}
