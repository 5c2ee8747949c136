package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Shared image cache keyed by url, box size and mode. Each entry is a CacheEntry whose loading
 * flag means a load is still in progress.
 */
public final class RemoteImageCache {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static RemoteImageCache instance = null;
    private Hashtable entries;
    private Hashtable pendingEntries;
    /**
     * Every key that reserve newly inserts is also recorded in this index.
     */
    private CacheIndex index = new CacheIndex(40);

    public RemoteImageCache() {
	this.entries = new Hashtable();
	this.pendingEntries = new Hashtable();
	this.entries.clear();
	this.pendingEntries.clear();
    }

    public static synchronized RemoteImageCache getInstance() {
	if (instance == null)
	    instance = new RemoteImageCache();
	return instance;
    }

    // Negative result means the key is not usable.
    private static short checkKey(String key) {
	if (key == null)
	    return (short) -1;
	if (key.length() == 0)
	    return (short) -2;
	// The literal text "null", in any case, is rejected like a missing key.
	if (key.equalsIgnoreCase("null"))
	    return (short) -3;
	return (short) 1;
    }

    /**
     * Lookup only: it never inserts, so an absent key returns 2 without reserving it.
     */
    private short reserve(String key, Hashtable table) {
	return this.reserve(key, table, false, null);
    }

    // 1: ready entry present, 2: newly reserved (or absent), 3: entry still loading.
    private synchronized short reserve(String key, Hashtable table,
				       boolean putIfAbsent,
				       CacheIndex index) {
	// Synchronized so that check and insert happen as one step; only one caller per key sees 2
	// with putIfAbsent.
	if (table.containsKey(key)) {
	    CacheEntry state = (CacheEntry) table.get(key);
	    if (state.loading)
		return (short) 3;
	    return (short) 1;
	}
	if (putIfAbsent) {
	    CacheEntry state = new CacheEntry(true);
	    table.put(key, state);
	    if (index != null)
		index.store(state, key, table);
	}
	return (short) 2;
    }

    public final boolean touchCached(String url) {
	if (checkKey(url) < 0)
	    return false;
	// This must match the key loadImage builds for a 40x40 box in mode 2, e.g. "a.png,40,40,2".
	// Other sizes are never touched here.
	String key = (new StringBuffer().append(url).append(",")
			  .append(40).append(",").append(40).append(",")
			  .append(2)).toString();
	// Only a finished entry is touched. A loading or absent key returns false.
	if (this.reserve(key, this.entries) == 1) {
	    CacheEntry state = (CacheEntry) this.entries.get(key);
	    CacheIndex.touchEntry(state);
	    return true;
	}
	return false;
    }

    /**
     * Uses the same fixed 40x40 mode-2 key as touchCached, but does not touch the entry in the
     * index.
     */
    public final Image getCached(String url) {
	if (checkKey(url) < 0)
	    return null;
	String key = (new StringBuffer().append(url).append(",")
			  .append(40).append(",").append(40).append(",")
			  .append(2)).toString();
	if (this.reserve(key, this.entries) == 1) {
	    CacheEntry state = (CacheEntry) this.entries.get(key);
	    return (Image) state.payload;
	}
	return null;
    }

    /**
     * An unusable url throws before any reservation is made.
     */
    public final Image getImage(String url, int boxW, int boxH, short mode)
	throws ImageDownloadException {
	if (checkKey(url) < 0)
	    throw new ImageDownloadException((byte) 0);
	Image img = this.loadImage(url, boxW, boxH, mode);
	return img;
    }

    private Image loadImage(String url, int boxW, int boxH, short mode)
	throws ImageDownloadException {
	String cacheKey = null;
	// A negative width means no resizing, and the bare url is the key.
	if (boxW < 0)
	    cacheKey = url;
	else
	    cacheKey = (new StringBuffer().append(url).append(",").append
			(boxW).append(",").append(boxH).append
			(",").append(mode))
		       .toString();
	Image image = null;
	// Reserving with putIfAbsent marks the key as loading. Concurrent callers for the same key
	// then get 3 and wait instead of downloading twice.
	short reservation = this.reserve(cacheKey, this.entries, true,
					 this.index);
	if (reservation == 1) {
	    CacheEntry state
		= (CacheEntry) this.entries.get(cacheKey);
	    CacheIndex.touchEntry(state);
	    image = (Image) state.payload;
	    return image;
	}
	if (reservation == 2) {
	    Image proc = null;
	    // With a negative width the image is decoded as is, and boxH and mode are ignored.
	    if (boxW < 0)
		proc = decodeImage(url);
	    else {
		// A mode outside 0 to 3 leaves proc null, so the reservation is dropped and the call
		// throws.
		if (mode == 0)
		    proc = StreamUtil.cropCenter
			       (decodeImage(url), boxW, boxH, 0);
		else if (mode == 1)
		    proc = StreamUtil.fitImage(decodeImage(url),
					       boxW, boxH);
		else if (mode == 3) {
		    Image decoded = decodeImage(url);
		    if (decoded != null) {
			int w = decoded.getWidth();
			int h = decoded.getHeight();
			Image cut = decoded;
			// An image that already fits the box in both dimensions is used unscaled.
			if (w > boxW || h > boxH) {
			    float targetRatio
				= ((float) boxW / (float) boxH);
			    // Example with a 40x40 box (ratio 1.0): a 200x100 image has ratio 2.0, so variance
			    // is -1.0. Width becomes 100, the image is cropped to 100x100, then fitted to
			    // 40x40.
			    float variance
				= (targetRatio - (float) w / (float) h);
			    // Crop to the target aspect ratio before fitting.
			    if (variance > 0.05F || variance < -0.05F) {
				// A taller image keeps its width. For example, 100x200 in a 40x40 box gives
				// variance 0.5 and height 100.
				if (variance < 0.0F)
				    w = (int) ((float) h * targetRatio);
				else
				    h = (int) ((float) w / targetRatio);
				cut = (StreamUtil.cropCenter
				       (decoded, w, h, 0));
			    }
			    proc = (StreamUtil.fitImage(cut, boxW, boxH));
			} else
			    proc = decoded;
		    }
		} else if (mode == 2) {
		    Image scaled = decodeImage(url);
		    proc = (InputLocale.scaleImage
			    (scaled, boxW, boxH, true, true));
		}
	    }
	    image = proc;
	    if (image == null) {
		// A failed decode drops the reservation so later callers retry instead of waiting on an
		// entry that never finishes.
		CacheIndex.removeKey(cacheKey, this.entries);
		throw new ImageDownloadException((byte) 0);
	    }
	    // If the entry was removed after reservation, get returns null and the field write throws.
	    // The catch then stores a fresh, finished holder.
	    try {
		CacheEntry holder = (CacheEntry) this.entries.get(cacheKey);
		holder.payload = image;
		holder.loading = false;
		this.entries.put(cacheKey, holder);
	    } catch (Exception exception) {
		CacheEntry stateholder = new CacheEntry(false);
		stateholder.payload = image;
		stateholder.loading = false;
		this.entries.put(cacheKey, stateholder);
	    }
	    return image;
	}
	// Reached only for reservation 3. The first sleep happens before any poll.
	try {
	    Thread.sleep(1000L);
	} catch (InterruptedException interruptedexception) {
	}
	// Another caller is loading this key; wait for it to finish.
	int i = 0;
	// Polls up to 30 times at one-second intervals, about 31 seconds including the first sleep.
	// Once the key is no longer loading, the lookup restarts from the top. The poll does not
	// reserve the key, so after a failed first load the restarted lookup reserves and loads it.
	while (i < 30) {
	    try {
		short r = this.reserve(cacheKey, this.entries);
		if (r == 3)
		    Thread.sleep(1000L);
		else if (boxW < 0) {
		    // The unsized path calls loadImage again directly, so it repeats the url check itself.
		    // The sized path goes through getImage, which checks the url.
		    if (checkKey(url) < 0) {
			image = null;
			return image;
		    }
		    image = this.loadImage(url, -1, -1, (short) 0);
		    return image;
		} else {
		    image = this.getImage(url, boxW, boxH, mode);
		    return image;
		}
	    } catch (InterruptedException interruptedexception) {
	    }
	    i++;
	}
	// After the timeout the key is dropped so later callers do not wait on it again.
	this.entries.remove(cacheKey);
	throw new ImageDownloadException();
    }

    /**
     * Any fetch failure is swallowed and reported as null, which loadImage turns into
     * ImageDownloadException.
     */
    private static Image decodeImage(String imagePath) {
	Image inputImage = null;
	try {
	    ImageFetcher fetcher = new ImageFetcher();
	    fetcher.fetch(imagePath);
	    inputImage = fetcher.getImage();
	    return inputImage;
	} catch (Exception e) {
	}
	return null;
    }
}
