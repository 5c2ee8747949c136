/*
 * Supplies a single object on demand through getValue.
 */
package unnamed;

public interface ValueSource
{
    Object getValue();
}
