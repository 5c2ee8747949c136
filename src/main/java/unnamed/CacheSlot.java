/*
 * Pairs a key with a creation time taken from CalendarTime.getMillisInZone(0), and offers two
 * static factories for soft-key objects.
 */
package unnamed;

public final class CacheSlot {
    public long timestamp;
    public String key;

    public CacheSlot() {
        super();
    }

    public static SoftKeyModel newCommandList() {
        return new SoftKeyCommands();
    }

    public static FocusableWidget getSoftKeyBar() {
        return SoftKeyBar.getInstance();
    }

    public CacheSlot(String key) {
        this.timestamp = CalendarTime.getMillisInZone(0);
        this.key = key;
    }
}
