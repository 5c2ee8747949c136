package unnamed;

/**
 * A RemoteImageCache value: the image, a flag set while it is still loading, and the CacheSlot
 * that dates it for eviction.
 */
public final class CacheEntry
{
    protected CacheSlot slot;
    protected boolean loading;
    protected Object payload;
    
    /**
     * Not loading; slot and payload stay null until set.
     */
    public CacheEntry() {
        this.loading = false;
    }
    
    public CacheEntry(final boolean loading) {
        this.loading = loading;
    }
}
