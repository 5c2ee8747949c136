package unnamed;

import java.util.Hashtable;

/**
 * Moves focus between linked widgets with the arrow keys. Directions are bits: 1 right, 2 left,
 * 4 up, 8 down; a node keeps them in next, prev, parent and child. Inactive nodes and widgets
 * that cannot take focus are skipped.
 */
public final class SpatialNavigator {
    /**
     * Widget to node map. Every public method that names a widget creates its node on first use,
     * even a lookup like getNeighbour; only reset removes nodes.
     */
    private final Hashtable nodes = new Hashtable();
    private FocusNode current;
    private boolean focused;

    public SpatialNavigator() {
    }

    /**
     * The argument is ignored.
     */
    public SpatialNavigator(byte unused) {
    }

    private FocusNode nodeOf(FocusableWidget widget) {
        FocusNode node = (FocusNode) nodes.get(widget);
        if (node == null) {
            node = new FocusNode(widget);
            nodes.put(widget, node);
        }
        return node;
    }

    /**
     * Only the single bits 1, 2, 4 and 8 have a link; any other value, including combined bits,
     * gives null.
     */
    private static FocusNode link(FocusNode node, int dir) {
        switch (dir) {
        case 1: return node.next;
        case 2: return node.prev;
        case 4: return node.parent;
        case 8: return node.child;
        }
        return null;
    }

    private static void setLink(FocusNode node, int dir, FocusNode to) {
        switch (dir) {
        case 1: node.next = to; break;
        case 2: node.prev = to; break;
        case 4: node.parent = to; break;
        case 8: node.child = to; break;
        }
    }

    /**
     * Key codes -1 to -4 map to up, down, left and right. Any other key gives 0, which never moves
     * focus.
     */
    private static int directionOf(int key) {
        switch (key) {
        case -1: return 4;
        case -2: return 8;
        case -3: return 2;
        case -4: return 1;
        }
        return 0;
    }

    private FocusNode neighbour(FocusNode from, int dir) {
        FocusNode node = link(from, dir);
        // Bounded by the node count so a loop of skipped nodes cannot spin forever.
        for (int i = nodes.size(); node != null && i > 0; i--) {
            if (node.active && node.element.isFocusable()) {
                return node;
            }
            node = link(node, dir);
        }
        return null;
    }

    private int route(int key, int result) {
        // Focus moves only when bit 1 of the widget's result is clear. A move reports 3 whatever
        // the widget returned.
        if ((result & 1) == 0 && current != null) {
            int dir = directionOf(key);
            FocusNode next = dir == 0 ? null : neighbour(current, dir);
            if (next != null) {
                setFocusedItem(next.element);
                return 3;
            }
        }
        return result;
    }

    public final int handleKey(int key) {
        if (current == null) {
            return 0;
        }
        return route(key, current.element.handleKey(key));
    }

    public final int keyReleased(int key) {
        if (current == null) {
            return 0;
        }
        return route(key, current.element.keyReleased(key));
    }

    public final int keyPressed(int key) {
        if (current == null) {
            return 0;
        }
        // Presses go to the widget only and never move focus; arrows are routed on handleKey and
        // keyReleased.
        return current.element.keyPressed(key);
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
        if (current != null) {
            current.element.setFocused(focused);
        }
    }

    public final FocusableWidget getFocusedItem() {
        return current == null ? null : current.element;
    }

    public final void setFocusedItem(FocusableWidget widget) {
        // A widget not seen before gets a node here. A null widget makes the Hashtable lookup
        // throw NullPointerException.
        FocusNode node = nodeOf(widget);
        if (node == current) {
            return;
        }
        if (current != null) {
            current.element.setFocused(false);
        }
        current = node;
        // The new widget takes the navigator's focused flag, so while the navigator is unfocused
        // the change shows no focus.
        widget.setFocused(focused);
    }

    public final void focusItem(FocusableWidget widget) {
        setFocusedItem(widget);
    }

    public final FocusableWidget getNeighbour(FocusableWidget widget, int dir) {
        FocusNode node = neighbour(nodeOf(widget), dir);
        return node == null ? null : node.element;
    }

    /**
     * One-way link: b becomes a's neighbour in direction dir.
     */
    public final void linkItems(FocusableWidget a, FocusableWidget b, int dir) {
        setLink(nodeOf(a), dir, nodeOf(b));
    }

    public final void setLinkDown(FocusableWidget upper, FocusableWidget lower) {
        linkItems(upper, lower, 8);
        linkItems(lower, upper, 4);
    }

    /**
     * Links the widgets top to bottom.
     */
    public final void linkRow(FocusableWidget[] widgets) {
        // nodeOf runs for every element, so a one-element array still registers its widget.
        // setLinkDown links each pair both ways.
        for (int i = 0; i < widgets.length; i++) {
            nodeOf(widgets[i]);
            if (i > 0) {
                setLinkDown(widgets[i - 1], widgets[i]);
            }
        }
    }

    /**
     * Links the widgets left to right.
     */
    public final void linkColumn(FocusableWidget[] widgets) {
        // Each pair is linked both ways: 1 from the earlier widget, 2 back from the later one.
        for (int i = 0; i < widgets.length; i++) {
            nodeOf(widgets[i]);
            if (i > 0) {
                linkItems(widgets[i - 1], widgets[i], 1);
                linkItems(widgets[i], widgets[i - 1], 2);
            }
        }
    }

    /**
     * Each inner array is a line linked left to right; the lines are linked top to bottom, a
     * shorter line standing for its missing cells with its last one.
     */
    public final void linkGrid(FocusableWidget[][] grid) {
        for (int r = 0; r < grid.length; r++) {
            linkColumn(grid[r]);
            if (r > 0) {
                FocusableWidget[] above = grid[r - 1];
                FocusableWidget[] below = grid[r];
                // For example, a line of 3 above a line of 1: all three upper cells link down to
                // below[0], but below[0] links up only to above[0].
                for (int c = 0; c < Math.max(above.length, below.length); c++) {
                    if (c < above.length) {
                        linkItems(above[c], below[Math.min(c, below.length - 1)], 8);
                    }
                    if (c < below.length) {
                        linkItems(below[c], above[Math.min(c, above.length - 1)], 4);
                    }
                }
            }
        }
    }

    public final void enableItem(FocusableWidget widget) {
        nodeOf(widget).active = true;
    }

    /**
     * A disabled node keeps its links; neighbour steps over it, but setFocusedItem can still focus
     * it directly.
     */
    public final void disableItem(FocusableWidget widget) {
        nodeOf(widget).active = false;
    }

    /**
     * Forgets all links and the focused widget, which loses its focus.
     */
    public final void reset() {
        if (current != null) {
            current.element.setFocused(false);
        }
        current = null;
        // Clearing the map drops all links and enable flags together.
        nodes.clear();
    }
}
