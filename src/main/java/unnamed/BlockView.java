/*
 * A FocusList whose addItem is final and takes only ToggleButton views.
 */
package unnamed;

public class BlockView extends FocusList {

    public BlockView(ItemVisitor visitor, boolean flag) {
        super(visitor, flag);
    }

    public final void addItem(ToggleButton view) {
        super.addItem(view);
    }
}
