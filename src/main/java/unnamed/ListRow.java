/*
 * Provides the base list row held by a ScrollableRowList. Subclasses supply layoutContent,
 * paintContent and releaseContent, and this class wraps them with prepared-state tracking and
 * locking. Most state changes synchronise on the owning list while it is reachable, so rows and
 * their list share one monitor. Rows with focusable children use a lazily created
 * SpatialNavigator. Key events go to the widget first and then to the navigator, and navigator
 * moves ask the owner to scroll.
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List item laid out and painted under its ScrollableRowList. The owner is held weakly.
 */
public abstract class ListRow extends FocusableWidget {

    private SpatialNavigator navigator;
    private boolean layoutDirty;
    /**
     * 1 after resetVisibleRange, where the whole row counts as visible. 4 after setVisibleRange,
     * where only visibleStart to visibleEnd is visible, in row coordinates. refresh skips the
     * repaint when the value is 2.
     */
    int visibility;
    int visibleStart;
    int visibleEnd;
    private int padding;
    private volatile Image cache;
    private volatile boolean prepared;
    private WeakReference owner;
    private Object lock = new Object();

    public final int getHeight2() {
        return super.getHeight2();
    }

    public final int getWidth2() {
        return super.getWidth2();
    }

    /**
     * Once the row is prepared, a height change is reported to the owner as a signed delta before
     * it is stored; for example, 40 to 56 passes 16.
     */
    public final void setHeight(int height) {
        synchronized (getLock()) {
            if (prepared && super.getHeight2() != height) {
                getOwner().adjustForRowSize(this, height - super.getHeight2());
            }
            this.height = height;
        }
    }

    final void setOwner(WeakReference owner) {
        synchronized (lock) {
            this.owner = owner;
        }
    }

    private ScrollableRowList getOwner() {
        synchronized (lock) {
            if (owner == null) {
                return null;
            } else {
                return (ScrollableRowList) owner.get();
            }
        }
    }

    /**
     * Falls back to the row's own lock when there is no owner or the owner has been collected.
     */
    private Object getLock() {
        synchronized (lock) {
            Object target;
            if ((target = getOwner()) == null) {
                target = lock;
            }
            return target;
        }
    }

    final void setVisibleRange(int visibleStart, int visibleEnd) {
        this.visibleStart = visibleStart;
        this.visibleEnd = visibleEnd;
        visibility = 4;
    }

    final void resetVisibleRange() {
        visibleStart = 0;
        visibleEnd = super.getHeight2();
        visibility = 1;
    }

    public final void paint(Graphics graphics) {
        synchronized (getLock()) {
            int x = getX();
            int y = getY();
            graphics.translate(x, y);
            paintContent(graphics);
            graphics.translate(-x, -y);
        }
    }

    public final void refresh() {
        synchronized (getLock()) {
            if (prepared) {
                // Lays out again at the current width. An unprepared row is left untouched until
                // prepare or prepareIfNeeded runs.
                prepare(super.getWidth2());
                if (visibility != 2) {
                    App.display.repaint();
                }
            }
        }
    }

    public final boolean isPrepared() {
        synchronized (getLock()) {
            return prepared;
        }
    }

    final void prepareIfNeeded(int width) {
        synchronized (getLock()) {
            if (!prepared) {
                prepare(width);
            }
        }
    }

    /**
     * Undoes prepare: drops the cached image and the subclass content and resets the navigator, so
     * the next prepare must lay out again.
     */
    final void release() {
        synchronized (getLock()) {
            cache = null;
            releaseContent();
            if (navigator != null) {
                navigator.reset();
            }
            prepared = false;
        }
    }

    final void prepare(int width) {
        synchronized (getLock()) {
            layoutContent(width);
            prepared = true;
        }
    }

    protected abstract void paintContent(Graphics graphics);

    protected abstract void layoutContent(int width);

    protected abstract void releaseContent();

    protected final int getPadding() {
        return padding;
    }

    protected void setPadding(int padding) {
        this.padding = padding;
    }

    protected void onActivate() {
    }

    protected final SpatialNavigator getNavigator() {
        if (navigator == null) {
            navigator = new SpatialNavigator();
            if (isFocused()) {
                navigator.setFocused(true);
            }
        }
        return navigator;
    }

    public final void onFocusChanged(boolean focused) {
        synchronized (getLock()) {
            if (navigator != null) {
                navigator.setFocused(focused);
            }
            super.setFocused(focused);
            if (prepared) {
                prepare(super.getWidth2());
            }
        }
    }

    // Scrolls the owner so the focused item stays within the visible range
    private void adjustOwnerScroll() {
        // Trace: with visibleStart 0 and visibleEnd 100, a focused child at y 0 that is 120 high
        // gives 20 - 0 = 20, which goes to extendOffset. A negative result goes to consumeOffset
        // as its magnitude, and zero does nothing.
        if (visibility == 4 && navigator != null) {
            int hiddenAbove = Math.max(0, navigator.getFocusedItem().getY() - visibleStart);
            int delta;
            if ((delta = Math.max(0, navigator.getFocusedItem().getY() + navigator.getFocusedItem().getHeight2() - visibleEnd) - hiddenAbove) > 0) {
                getOwner().extendOffset(delta);
            } else if (delta < 0) {
                getOwner().consumeOffset(-delta);
            }
        }
    }

    public int handleKey(int key) {
        int result = super.handleKey(key);
        if (navigator != null) {
            int layoutResult;
            // A consumed key sets layoutDirty, so the matching keyReleased and keyPressed also
            // reach the navigator.
            if (isConsumed(layoutResult = navigator.handleKey(key))) {
                layoutDirty = true;
                adjustOwnerScroll();
                result |= layoutResult;
            } else if (visibility == 4 && (key == -1 || key == -2)) {
                FocusableWidget neighbour;
                if (key == -1) {
                    if ((neighbour = navigator.getNeighbour(navigator.getFocusedItem(), 4)) != null && neighbour.getY() + neighbour.getHeight2() >= visibleStart) {
                        navigator.setFocusedItem(neighbour);
                        adjustOwnerScroll();
                        result |= 3;
                    }
                } else if ((neighbour = navigator.getNeighbour(navigator.getFocusedItem(), 8)) != null && neighbour.getY() <= visibleEnd) {
                    navigator.setFocusedItem(neighbour);
                    adjustOwnerScroll();
                    result |= 3;
                }
            }
        }
        return result;
    }

    public int keyReleased(int key) {
        int result = super.keyReleased(key);
        int layoutResult;
        if (layoutDirty && isConsumed(layoutResult = navigator.keyReleased(key))) {
            result |= layoutResult;
            adjustOwnerScroll();
        }
        return result;
    }

    public int keyPressed(int key) {
        int result = super.keyPressed(key);
        // Clearing the flag ends the sequence begun in handleKey, so later keys bypass the
        // navigator until it consumes another handleKey.
        if (layoutDirty) {
            layoutDirty = false;
            int layoutResult;
            if (isConsumed(layoutResult = navigator.keyPressed(key))) {
                adjustOwnerScroll();
                result |= layoutResult;
            }
        }
        return result;
    }

    public final String toString() {
        return super.toString() + " prepared=" + prepared + "\tfullyVisible=" + (visibility == 1) + "\tpartiallyVisible=" + (visibility == 4);
    }
}
