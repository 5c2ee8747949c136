package unnamed;

/**
 * active is assigned twice, so only the last value counts: false by default, or the argument.
 */
public final class CacheEntry
{
    protected CacheSlot model;
    protected boolean active;
    protected Object payload;
    
    public CacheEntry() {
        this.active = false;
        this.active = false;
    }
    
    public CacheEntry(final boolean active) {
        this.active = false;
        this.active = active;
    }
}
