package unnamed;

public interface ItemVisitor extends Drawable {

    /**
     * Called with a widget and its index.
     */
    public void visitItem(Widget widget, int index);
}
