/*
 * An abstract action whose one method, execute, subclasses supply.
 */
package unnamed;

public abstract class KeypadPanel {

   public abstract void execute();
}
