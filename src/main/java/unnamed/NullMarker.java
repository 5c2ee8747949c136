/*
 * Stands for null: equal only to null and itself, printing as null.
 */
package unnamed;

final class NullMarker
{
    public final boolean equals(Object object) {
        if (object != null && object != this) {
            return false;
        }
        return true;
    }
    
    public final String toString() {
        return "null";
    }
}
