/*
 * Callback that receives a focusable widget together with its index.
 */
package unnamed;

public interface ItemVisitor {

    public void visitItem(FocusableWidget widget, int index);
}
