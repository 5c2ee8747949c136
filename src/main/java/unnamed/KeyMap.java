/*
 * A hashtable whose values can be produced as a resolved copy. Each entry is copied into a new
 * map, and any key or value that is itself a ValueSource is replaced by its own value. Nested
 * KeyMaps therefore resolve recursively.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyMap extends Hashtable implements ValueSource {

    public KeyMap() {}

    public KeyMap(int size) {
        super(size);
    }

    public final void clear() {
        super.clear();
    }

    public final boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    public final boolean isEmpty() {
        return super.isEmpty();
    }

    public final Object remove(Object key) {
        return super.remove(key);
    }

    public final int size() {
        return super.size();
    }

    public final Object get(Object key) {
        return super.get(key);
    }

    public final Enumeration keys() {
        return super.keys();
    }

    public final Object put(Object key, Object value) {
        return super.put(key, value);
    }

    public final Object getValue() {
        // Presized to the current entry count. If two keys resolve to equal values, the later one
        // in enumeration order overwrites the earlier one.
        KeyMap copy = new KeyMap(this.size());
        Enumeration keys = this.keys();

        while(keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // The value is looked up by the key as stored, before the key is resolved.
            Object value = this.get(key);
            if(key instanceof ValueSource) {
                key = ((ValueSource)key).getValue();
            }

            if(value instanceof ValueSource) {
                value = ((ValueSource)value).getValue();
            }

            copy.put(key, value);
        }

        return copy;
    }
}
