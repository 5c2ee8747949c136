package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A widget whose children are rebuilt by buildChildren. The rebuild runs only while shown, so
 * layout work is skipped for hidden containers.
 */
public abstract class WidgetContainer extends FocusableWidget {
    private boolean shown = false;
    /**
     * Starts dirty, so the first show always builds the children.
     */
    private boolean dirty = true;
    private FocusableWidget focusTarget;
    private ObjectList children = new ObjectList();

    /**
     * Attaches to the target and rebuilds, but only when not already compatible with it, which
     * avoids needless rebuilds.
     */
    public final void layoutIn(Bounds targetRef) {
        if (!this.isCompatibleWith(targetRef)) {
            this.copyBoundsFrom(targetRef);
            this.requestBuild();
        }
    }

    public abstract void buildChildren();

    /**
     * Children are cleared before buildChildren, so subclasses add their full child set again on
     * every rebuild.
     */
    private synchronized void relayout() {
        this.clearChildren();
        this.buildChildren();
        // If buildChildren throws, dirty keeps its value. A failed first build therefore leaves
        // the container dirty, and the next show tries again.
        this.dirty = false;
    }

    // Rebuilds right away while shown, otherwise defers until the next show().
    protected final void requestBuild() {
        if (this.shown) {
            this.relayout();
        } else {
            this.dirty = true;
        }
    }

    public void paint(Graphics g) {
        // Children must be Panels. The count is read afresh on every pass.
        Object[] arr = this.children.getArray();
        for (int i = 0; i < this.children.getItemCount(); ++i) {
            Panel child = (Panel) arr[i];
            child.paint(g);
        }
    }

    public void addChild(Panel w) {
        this.children.add(w);
    }

    /**
     * Does the same as clearChildren.
     */
    protected void clearItems() {
        this.children.clear();
    }

    /**
     * shown is set before the deferred rebuild runs, so any requestBuild called during it rebuilds
     * at once.
     */
    public final void show() {
        this.shown = true;
        if (this.dirty) {
            this.relayout();
        }
        // onShown runs after any deferred rebuild, so the children already exist.
        this.onShown();
    }

    public final void hide() {
        // Later requestBuild calls only set dirty until the next show.
        this.shown = false;
        // Children are kept while hidden. Only a later rebuild replaces them.
        this.onHidden();
    }

    public final FocusableWidget getFocusTarget() {
        return this.focusTarget;
    }

    public void setFocusTarget(FocusableWidget focusTarget) {
        this.focusTarget = focusTarget;
    }

    public abstract void onShown();

    public abstract void onHidden();

    public void clearChildren() {
        this.children.clear();
    }

    public final String toString() {
        // atShow and toBuild are the shown and dirty flags.
        return new StringBuffer().append(super.toString()).append("\tatShow=").append(this.shown).append("\ttoBuild=").append(this.dirty).toString();
    }
}
