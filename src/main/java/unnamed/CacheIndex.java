package unnamed;

import java.util.Hashtable;

/**
 * CacheIndex witnesses all CacheEntry objects that are put into the
 * Hashtable of a cache and both manages a list of which are
 * currently referenced by it and evicts the one with the oldest timestamp.
 * 
 * To manage this, it keeps a list of a known capacity of CacheSlot
 * elements mapped to their place in the currently referenced Hashtable.
 */
public final class CacheIndex {

	private int capacity = 0;
	private CacheSlot[] entries;
	private int count;

	/**
	 * Initializes the CacheIndex using a non-zero initialCapacity
	 * for the stored CacheSlot values.
	 * @param initialCapacity the size of the underlying CacheSlot[]
	 */
	public CacheIndex(int initialCapacity) {
		capacity = initialCapacity;
		count = 0;
		entries = new CacheSlot[capacity];
	}

	public final static void removeKey(String key, Hashtable table) {
		CacheEntry holder;
		try {
			holder = (CacheEntry)table.get(key);
			// Setting the timestamp to 0 makes the slot the oldest, so store reuses it next; its
			// label is cleared, so that reuse removes no later entry under the same key. A
			// missing key, or a holder with no slot, throws and is ignored.
			holder.slot.timestamp = 0;
			holder.slot.key = "";
			table.remove(key);
		} catch(Exception e) {
			return;
		}
	}

	/**
	 * The CacheSlot instance maintained by the CacheIndex holds the
	 * String used to look up the CacheEntry instance in the table argument
	 * using a put operation!
	 * @param obj is the CacheEntry object to store with the given key in table
	 * @param key is a String representing the unique key of obj
	 * @param table is a Hashtable storing obj under key
	 */
	public final void store(CacheEntry obj, String key, Hashtable table) {
		// Slots are filled in order until capacity is reached. After that, the slot with the
		// smallest timestamp is reused, and the first slot wins ties.
		if(count < capacity) {
			entries[count] = new CacheSlot(key);
			obj.slot = entries[count];
			table.put(key, obj);
			count++;
		} else {
			/* CACHE FULL, REPLACE THE OLDEST ENTRY */
			int i, j;
			long oldest = entries[0].timestamp;
			for(i = 0, j = 1; j < count; j++)
				if(entries[j].timestamp < oldest) {
					oldest = entries[j].timestamp;
					i = j;
				}
			// The evicted key leaves the table before the slot is relabelled, so the table never
			// holds two entries sharing one CacheSlot.
			table.remove(entries[i].key);
			entries[i].timestamp = CalendarTime.getMillisInZone(0);
			entries[i].key = key;
			obj.slot = entries[i];
			table.put(key, obj);
		}
	}

	public final static void touchEntry(CacheEntry holder) {
		try {
			// This stamps the entry with the current time in zone 0. Since eviction removes the
			// smallest timestamp first, the stamp makes this entry the last to be evicted.
			holder.slot.timestamp = CalendarTime.getMillisInZone(0);
		} catch(Exception e) {
			/* NOT INITIALIZED OR DELETED */
			return;
		}
	}

	public final String toString() {
		String stat = "\nCache Element List Status:\n";
		for(int i = 0; i < count; i++) {
			stat = new StringBuffer().append(stat).append("\t[").append(i).append("]:").append(entries[i].timestamp).append(" Key:").append(entries[i].key).append("\n").toString();
		}
		return stat;
	}
}
