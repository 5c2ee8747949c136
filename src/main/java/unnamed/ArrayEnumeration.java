/*
 * Enumerates an ObjectList front to back through its static element and size accessors; index
 * starts at -1, so each nextElement advances before reading.
 */
package unnamed;

import java.util.Enumeration;

final class ArrayEnumeration implements Enumeration
{
    private int index;
    private final ObjectList source;
    
    ArrayEnumeration(final ObjectList source) {
        this.source = source;
        this.index = -1;
    }
    
    public final Object nextElement() {
        ++this.index;
        return ObjectList.getElements(this.source)[this.index];
    }
    
    public final boolean hasMoreElements() {
        if (this.index < ObjectList.getSize(this.source) - 1) {
            return true;
        }
        return false;
    }
}
