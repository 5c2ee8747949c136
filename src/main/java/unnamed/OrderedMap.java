/*
 * Keeps keys in first-insertion order in a Vector and their values in a Hashtable, so entries can
 * be walked by index while lookups stay hashed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Map that keeps its keys in insertion order.
 */
public final class OrderedMap {
	private Vector keys;
	private Hashtable values;

	public OrderedMap(int capacity) {
		keys = new Vector(capacity);
		values = new Hashtable(capacity);
	}

	public final void put(Object key, Object value) {
		// A repeated key only replaces its value and keeps its first position.
		if (!values.containsKey(key)) {
			keys.addElement(key);
		}
		values.put(key, value);
	}

	public final int size() {
		return keys.size();
	}

	public final Object keyAt(int index) {
		return keys.elementAt(index);
	}

	public final Object get(Object key) {
		return values.get(key);
	}
}
