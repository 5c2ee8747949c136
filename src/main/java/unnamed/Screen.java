/*
 * Abstract base for screens that adds no members to Container.
 */
package unnamed;

public abstract class Screen extends Container {
}
