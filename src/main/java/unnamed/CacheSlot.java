package unnamed;

public final class CacheSlot {
    public long timestamp;
    public String text;

    public CacheSlot() {
        super();
    }

    public static SoftKeyModel newBuffer() {
        return new SoftKeyCommands();
    }

    public static FocusableWidget getDefaultFormat() {
        return SoftKeyBar.getInstance();
    }

    public CacheSlot(String text) {
        // Stamped at creation with the time for zone offset 0.
        this.timestamp = CalendarTime.getMillisInZone(0);
        this.text = new String(text);
    }
}
