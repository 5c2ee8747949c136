/*
 * Keeps objects in a growable array whose first size slots hold the items in order. Adding grows
 * the array when it is full, and removal shifts later items down. getArray and the static
 * accessors hand out the backing array itself, so readers must stop at getItemCount. getValue
 * makes a snapshot copy that resolves ValueSource elements.
 */
package unnamed;

import java.util.Enumeration;

public final
class ObjectList
 implements ItemSource, ValueSource {
    private Object[] elements;
    private int size;

    public ObjectList() {
        this(10);
    }

    public ObjectList(int capacity) {
        elements = new Object[capacity];
        size = 0;
    }

    /**
     * Calls equals on each stored element in turn, so the items in use must be non-null; indexOf
     * returns the lowest matching index, or -1 when none matches.
     */
    public final boolean contains(Object value) {
        for(int i = 0; i < size; i++) {
             if(elements[i].equals(value)) return true;
        }
        return false;
    }

    public final int indexOf(Object value) {
        for(int i = 0; i < size; i++) {
            if(elements[i].equals(value)) return i;
        }
        return -1;
    }

    public final Object getItem(int i) {
        return elements[i];
    }

    // Removes the element at index i.
    public final Object removeAt(int i) {
        // The elements after it are shifted down by one.
        Object tmp = elements[i];
        // Example: with size 4, removeAt(1) copies slots 2 and 3 into 1 and 2, then size becomes 3
        // and slot 3 is cleared.
        for(i++; i < size; i++) {
            elements[i - 1] = elements[i];
        }
        size--;
        elements[size] = null;
        return tmp;
    }

    /**
     * Only the first equal element is removed, and later duplicates stay; with no match it returns
     * false and nothing changes.
     */
    public final boolean remove(Object value) {
        int i = -1;
        for(int j = 0; j < size; j++) {
            if(elements[j].equals(value)) {
                i = j;
                break;
            }
        }
        if(i == -1) return false;
        for(int j = i + 1; j < size; j++) {
            elements[j - 1] = elements[j];
        }
        size--;
        elements[size] = null;
        return true;
    }

    public final void clear() {
        for(int i = 0; i < size; i++) elements[i] = null;
        size = 0;
    }

    public final int getItemCount() {
        return size;
    }

    public final void add(Object obj) {
        if (size >= elements.length) grow();
        elements[size] = obj;
        size++;
    }

    // The index argument is ignored; always inserts at the front.
    public final void addFirst(int index, Object value) {
        if(size >= elements.length) grow();
        // Walks from the end so each item moves up one slot before its old place is overwritten;
        // grow above has made room at index size.
        for(int j = size; j > 0; j--) {
            elements[j] = elements[(j - 1)];
        }
        elements[0] = value;
        size++;
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer(size * 23);
        sb.append(super.toString()).append("{\n");
        for(int i = 0; i < size; i++) {
            sb.append(elements[i]);
            sb.append('\n');
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Shrinks capacity to exactly size; an empty list ends with capacity 0, and the next add grows
     * it to 1.
     */
    public final void trimToSize() {
        if (elements.length != size) {
            Object[] arr = new Object[size];
            System.arraycopy(elements, 0, arr, 0, size);
            elements = arr;
        }
    }

    private void grow() {
        int curSize = elements.length;
        // New capacity is old plus 1.4 times old, truncated, plus 1: 10 becomes 10 + 14 + 1 = 25,
        // and 0 becomes 1, so growth never stalls.
        Object[] newArr = new Object[curSize + (int) ((float) curSize * 1.4F) + 1];
        System.arraycopy(elements, 0, newArr, 0, size);
        elements = newArr;
    }

    /**
     * Live backing array: slots from getItemCount onward are not items, and grow or trimToSize
     * later replace this array.
     */
    public final Object[] getArray() {
        return elements;
    }

    public final boolean isEmpty() {
        if(size <= 0) return true;
        return false;
    }

    /**
     * The new list has capacity exactly size; each ValueSource element is replaced by its getValue
     * result, and other elements are shared by reference.
     */
    public final Object getValue() {
        final ObjectList lst = new ObjectList(size);
        Object[] oarr;
        lst.size = size;
        oarr = lst.elements;
        for(int i = size - 1; i >= 0; i--) {
            oarr[i] = elements[i];
            if(oarr[i] instanceof ValueSource) {
                oarr[i] = ((ValueSource) oarr[i]).getValue();
            }
        }
        return lst;
    }

    public final Enumeration elements() {
        return new ArrayEnumeration(this);
    }

    public final boolean equals(Object obj) {
        if(this == obj) return true;
        else if(obj == null) return false;
        else if(getClass() != obj.getClass()) return false;
        final ObjectList otherSeq = (ObjectList) obj;
        // Lists of different sizes are unequal even when one is a prefix of the other; otherwise
        // elements are compared pairwise with equals.
        if(size != otherSeq.size) return false;
        for(int i = 0; i < size; i++) {
             if(!elements[i].equals(otherSeq.elements[i])) return false;
        }
        return true;
    }

    /**
     * Swaps the two elements at the given indexes; both must be below the capacity.
     */
    public final void swap(int left, int right) {
        Object tmp = elements[left];
        elements[left] = elements[right];
        elements[right] = tmp;
    }

    static Object[] getElements(ObjectList obj) {
        return obj.elements;
    }

    static int getSize(ObjectList obj) {
        return obj.size;
    }
}
