package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one content child at a time in its own bounds and passes keys and focus to it. MainView
 * adds a tab bar whose selected tab picks the content from the items map.
 */
public abstract class Container extends WidgetContainer implements ItemVisitor {
    protected TabBar tabBar;
    private boolean tabsInColumn;
    private OrderedMap items;
    private WidgetContainer content;
    /**
     * Only one step back is kept: calling showPrevious twice swaps between the same two children.
     */
    private WidgetContainer previous;
    private boolean visible;

    /**
     * Switches the content and repaints.
     */
    public final void showChild(WidgetContainer child) {
        showChildSilently(child);
        AppCanvas.getInstance().repaint();
    }

    public final void showChildSilently(WidgetContainer child) {
        // The old content loses focus at once but is hidden only while the container is visible.
        if (content != null) {
            content.setFocused(false);
            if (visible) {
                content.hide();
            }
            // Showing the shown child again keeps the screen that back returns to.
            if (content != child) {
                previous = content;
            }
        }
        content = child;
        // A child that is not in the items map leaves the tab focus unchanged.
        selectTab(child);
        layoutContent();
        if (visible) {
            child.show();
        }
        // Focus comes after the rebuild, so the child's soft keys are set over what it built.
        child.setFocused(isFocused());
    }

    public final WidgetContainer getContent() {
        return content;
    }

    /**
     * Goes back to the content shown before the current one.
     */
    public final void showPrevious() {
        if (previous != null) {
            showChild(previous);
        }
    }

    /**
     * Hook run each time the container is shown, before the content is laid out.
     */
    public void onLayout() {
    }

    private void layoutContent() {
        // Without a tab bar the content gets the container's own bounds.
        Bounds area = this;
        if (tabBar != null) {
            tabBar.setX(x);
            tabBar.setY(y);
            if (tabsInColumn) {
                // With width 240 and a tab column 40 wide, the content starts at x + 40 and is 200
                // wide.
                area = new Bounds(x + tabBar.getWidth2(), y, width - tabBar.getWidth2(), height);
            } else {
                area = new Bounds(x, y + tabBar.getHeight2(), width, height - tabBar.getHeight2());
            }
        }
        if (content != null) {
            content.layoutIn(area);
        }
    }

    public void buildChildren() {
        layoutContent();
    }

    /**
     * visible is set first so content shown later through showChildSilently is shown as well.
     */
    public void onShown() {
        visible = true;
        onLayout();
        layoutContent();
        if (content != null) {
            content.show();
        }
    }

    public void onHidden() {
        visible = false;
        if (content != null) {
            content.hide();
        }
    }

    /**
     * The tab bar is painted after the content, over it.
     */
    public void paint(Graphics g) {
        if (content != null) {
            content.paint(g);
        }
        if (tabBar != null) {
            tabBar.paint(g);
        }
    }

    protected void onFocusChanged(boolean focused) {
        if (content != null) {
            content.setFocused(focused);
        }
    }

    /**
     * Keys go to the content first; left and right keys it leaves unused switch tabs.
     */
    public int handleKey(int key) {
        // The tab bar only sees keys the content left unused.
        int result = content == null ? 0 : content.handleKey(key);
        return (result & 1) == 0 && tabBar != null ? tabBar.handleKey(tabKey(key)) : result;
    }

    public int keyReleased(int key) {
        int result = content == null ? 0 : content.keyReleased(key);
        return (result & 1) == 0 && tabBar != null ? tabBar.keyReleased(tabKey(key)) : result;
    }

    public int keyPressed(int key) {
        int result = content == null ? 0 : content.keyPressed(key);
        return (result & 1) == 0 && tabBar != null ? tabBar.keyPressed(tabKey(key)) : result;
    }

    // Fire stays with the content. A tab column moves with up and down, so left and right are
    // turned into those.
    private int tabKey(int key) {
        // Key -5 becomes 0 in both layouts; in a column every key other than -3 and -4 becomes 0
        // too.
        if (!tabsInColumn && key != -5) {
            return key;
        }
        return key == -3 ? -1 : key == -4 ? -2 : 0;
    }

    /**
     * Sets the tab bar; choosing a tab moves focus to it at once.
     */
    public final void setContext(int tabCount, TabBar tabBar) {
        this.tabBar = tabBar;
        tabBar.disableAutoFocus(true);
        setTabLayout(tabCount);
    }

    /**
     * 3 tabs (landscape) stack the tab bar in a column at the left, otherwise it is a row on top.
     */
    public final void setTabLayout(int tabCount) {
        tabsInColumn = tabCount == 3;
        tabBar.setVertical(!tabsInColumn);
    }

    /**
     * The soft-key model used while this container has focus.
     */
    public final void setSoftKeys(SoftKeyFilter filter) {
        setSoftKeyFilter(filter);
    }

    /**
     * Tab panel to content, in tab order. Tabs without a content cannot be chosen.
     */
    public final void setItems(OrderedMap items) {
        // setContext must come first, since tabBar is used here.
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            ToggleButton tab = (ToggleButton) items.keyAt(i);
            tabBar.addItem(tab);
            // Tabs mapped to anything but a WidgetContainer cannot take focus.
            tab.setFocusable(items.get(tab) instanceof WidgetContainer);
        }
    }

    public void visitItem(FocusableWidget tab, int index) {
        // The chosen tab is the tab bar's focused one, not the arguments; with no items map,
        // nothing changes.
        Object chosen = items == null ? null : items.get(tabBar.getFocused());
        // Choosing the tab of the shown content does nothing, so previous is kept.
        if (chosen instanceof WidgetContainer && chosen != content) {
            showChild((WidgetContainer) chosen);
        }
    }

    private void selectTab(WidgetContainer child) {
        // If two tabs map to the same child, the last one ends up focused.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(items.keyAt(i)) == child) {
                tabBar.focusItem((ToggleButton) items.keyAt(i));
            }
        }
    }
}
