/*
 * Draws and drives a three-key bar at the bottom of the canvas plus a command list that opens
 * upward above it, both read from one shared SoftKeyCommands model. layout must run before paint,
 * since paint draws the panels and labels it stores. Each key entry point offers the key to the
 * open list first and then to the three bar keys, returning 3 when either took it and 0 otherwise.
 * Commands reach their owner through activateItem, which forwards later actions only for the item
 * that action 1 recorded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton bar with three labels along the bottom of the canvas, plus a pop-up list that opens
 * above them. The model's selectedEntry is the selected row index, and listOpen marks the list as open.
 */
public final class SoftKeyBar extends FocusableWidget {
    private static SoftKeyBar instance = null;
    /**
     * The model kinds that pick what the left soft key (-6) does: 18 opens the list and 34
     * activates the left command.
     */
    private int listKind = 18;
    private int commandKind = 34;
    /**
     * The command recorded by the last action-1 activation; activateItem forwards later actions
     * only while the same command arrives, and clears it otherwise.
     */
    private SoftKeyCommand currentItem = null;
    /**
     * Shared model for the labels, the list entries, the kind, listOpen and selectedEntry;
     * setModel replaces it, and paint and the key methods do nothing while it is null.
     */
    private SoftKeyCommands menu = new SoftKeyCommands();
    /**
     * Row text is drawn in normalStyle, while the three bar labels use selectedStyle and are
     * vertically centred on its ascent.
     */
    public static TextFont normalStyle = TextFont.instance;
    public static TextFont selectedStyle = TextFont.instance;
    /**
     * gapAbove shifts the left label and gapBelow the right label horizontally after each is
     * aligned in its panel.
     */
    public static int gapBelow = 0;
    public static int gapAbove = 0;
    /**
     * offsetC, offsetD and offsetE move the right, left and middle labels down from the centred
     * base line, and offsetJ moves the list's bottom edge down from the top of the bar.
     */
    public static int offsetC = 3;
    public static int offsetD = 3;
    public static int offsetE = 3;
    public static int offsetJ = 3;
    /**
     * indent is the text's distance from the left edge of its row panel, and padding the list's
     * distance from the left edge of the bar.
     */
    public static int indent = 0;
    public static int padding = 0;
    private Panel leftPanel;
    private Panel middlePanel;
    private Panel rightPanel;
    private Panel listTop;
    private Panel listBottom;
    private Panel rowPanel;
    private Panel selectedRowPanel;
    private TextLabel leftText;
    private TextLabel middleText;
    private TextLabel rightText;

    static SoftKeyBar getInstance() {
        if (instance == null) {
            instance = new SoftKeyBar();
        }
        return instance;
    }

    protected SoftKeyBar() {
    }

    public static void layout(Panel leftPanel, Panel middlePanel, Panel rightPanel, Panel listTop, Panel listBottom, Panel rowPanel, Panel selectedRowPanel) {
        // Stores the panels on the singleton and positions them; this must run before paint, which
        // uses these panels and labels without checking them.
        SoftKeyBar bar = getInstance();
        bar.leftPanel = leftPanel;
        bar.middlePanel = middlePanel;
        bar.rightPanel = rightPanel;
        bar.listTop = listTop;
        bar.listBottom = listBottom;
        bar.rowPanel = rowPanel;
        bar.selectedRowPanel = selectedRowPanel;
        // The bar height is taken from the left panel only, so all three panels are expected to
        // be that tall.
        bar.height = bar.leftPanel.getHeight2();
        // The three panels sit side by side along the bottom of the canvas.
        int listHeight = App.display.getHeight() - bar.leftPanel.getHeight2();
        // The bar's top edge is the display height less the panel height, for example 320 - 20 =
        // 300.
        bar.leftPanel.setY(listHeight);
        bar.leftPanel.setX(0);
        bar.middlePanel.setY(listHeight);
        // Each panel starts where the previous one ends, and the bar width is the sum of the three
        // widths.
        bar.middlePanel.setX(bar.leftPanel.getWidth2() + bar.leftPanel.getX());
        bar.rightPanel.setY(listHeight);
        bar.rightPanel.setX(bar.middlePanel.getX() + bar.middlePanel.getWidth2());
        // The list rows, top and bottom share the left panel's left edge, shifted right by padding.
        bar.selectedRowPanel.setX(bar.leftPanel.getX() + padding);
        bar.rowPanel.setX(bar.leftPanel.getX() + padding);
        bar.listTop.setX(bar.leftPanel.getX() + padding);
        bar.listBottom.setX(bar.leftPanel.getX() + padding);
        bar.width = bar.leftPanel.getWidth2() + bar.middlePanel.getWidth2() + bar.rightPanel.getWidth2();
        // Centres the font ascent in the panel: with the panel at y 300, height 20 and ascent 12,
        // baseY is 300 + (8 >> 1) = 304, since the subtraction binds before the shift.
        int baseY = bar.leftPanel.getY() + (bar.leftPanel.getHeight2() - selectedStyle.getAscent() >> 1);
        // The three labels are built once here and only given new text and positions on each
        // paint.
        bar.leftText = new TextLabel(selectedStyle);
        bar.leftPanel.getWidth2();
        bar.leftText.refresh();
        bar.leftText.setY(baseY + offsetD);
        bar.middleText = new TextLabel(selectedStyle);
        bar.middlePanel.getWidth2();
        bar.middleText.refresh();
        bar.middleText.setY(baseY + offsetE);
        bar.rightText = new TextLabel(selectedStyle);
        bar.rightPanel.getWidth2();
        bar.rightText.refresh();
        bar.rightText.setY(baseY + offsetC);
    }

    public final void paint(Graphics g) {
        if (this.menu == null) {
            return;
        }
        // Nothing is drawn while the model is not visible, not even an open list.
        if (this.menu.visible) {
            this.leftPanel.paint(g);
            this.middlePanel.paint(g);
            this.rightPanel.paint(g);
            // With the list kind the left key only opens the list, so no left command is drawn;
            // while the list is open the middle and right panels show the select and close labels
            // instead of their commands.
            if (this.menu.kind == 18) {
                if (this.menu.listOpen) {
                    this.middleText.setText(this.menu.selectLabel);
                    CellLinker.alignIn(this.middleText, this.middlePanel);
                    this.middleText.setX(this.middleText.getX());
                    this.middleText.paint(g);
                    this.rightText.setText(this.menu.closeLabel);
                    CellLinker.alignIn(this.rightText, this.rightPanel);
                    this.rightText.setX(this.rightText.getX() + gapBelow);
                    this.rightText.paint(g);
                } else {
                    this.leftText.setText(this.menu.optionsLabel);
                    CellLinker.alignIn(this.leftText, this.leftPanel);
                    this.leftText.setX(this.leftText.getX() + gapAbove);
                    this.leftText.paint(g);
                    if (this.menu.middleCommand != null) {
                        this.middleText.setText(this.menu.middleCommand.getText());
                        CellLinker.alignIn(this.middleText, this.middlePanel);
                        this.middleText.setX(this.middleText.getX());
                        this.middleText.paint(g);
                    }
                    if (this.menu.rightCommand != null) {
                        this.rightText.setText(this.menu.rightCommand.getText());
                        CellLinker.alignIn(this.rightText, this.rightPanel);
                        this.rightText.setX(this.rightText.getX() + gapBelow);
                        this.rightText.paint(g);
                    }
                }
            } else {
                // Any other kind shows whichever of the three commands are set, leaving the panel
                // of a null one empty.
                if (this.menu.leftCommand != null) {
                    this.leftText.setText(this.menu.leftCommand.getText());
                    CellLinker.alignIn(this.leftText, this.leftPanel);
                    this.leftText.setX(this.leftText.getX() + gapAbove);
                    this.leftText.paint(g);
                }
                if (this.menu.middleCommand != null) {
                    this.middleText.setText(this.menu.middleCommand.getText());
                    CellLinker.alignIn(this.middleText, this.middlePanel);
                    this.middleText.setX(this.middleText.getX());
                    this.middleText.paint(g);
                }
                if (this.menu.rightCommand != null) {
                    this.rightText.setText(this.menu.rightCommand.getText());
                    CellLinker.alignIn(this.rightText, this.rightPanel);
                    this.rightText.setX(this.rightText.getX() + gapBelow);
                    this.rightText.paint(g);
                }
            }
            // The list is drawn whenever listOpen is set, whatever the kind.
            if (this.menu.listOpen) {
                // The open menu is drawn upwards from its bottom edge.
                int scrollPos = this.leftPanel.getY() + offsetJ - this.listBottom.getHeight2();
                // Example: bar top 300, offsetJ 3 and a bottom piece 5 high put the bottom piece
                // at 298; with rows 20 high, row 0 sits at 278 and row 1 at 258, so higher indices
                // appear higher on screen and the top piece goes above the last row.
                this.listBottom.setY(scrollPos);
                this.listBottom.paint(g);
                int i = 0;
                while (i < this.menu.getEntryCount()) {
                    scrollPos -= this.selectedRowPanel.getHeight2();
                    // When numbered is set, each row gets a digit prefix so it can be chosen with the
                    // number keys.
                    String entryText = this.menu.numbered ? new StringBuffer().append(i).append(" ").append(this.menu.getEntry(i)).toString() : this.menu.getEntry(i).getText();
                    // A new label is made for each row on every paint; with numbered set, row 2
                    // reads "2 " followed by the command's toString, which is its label.
                    TextLabel entryBlock = new TextLabel(entryText, normalStyle);
                    // Centres the text in the row, e.g. a 20-high row and 12-high text give
                    // scrollPos + 4.
                    int vPad = scrollPos + (this.selectedRowPanel.getHeight2() - entryBlock.getHeight2() >> 1);
                    entryBlock.setY(vPad);
                    // The row whose index equals selectedEntry is the selected one and is drawn with
                    // the highlight panel.
                    if (i == this.menu.selectedEntry) {
                        this.selectedRowPanel.setY(scrollPos);
                        this.selectedRowPanel.paint(g);
                        entryBlock.setX(this.selectedRowPanel.getX() + indent);
                    } else {
                        this.rowPanel.setY(scrollPos);
                        this.rowPanel.paint(g);
                        entryBlock.setX(this.rowPanel.getX() + indent);
                    }
                    entryBlock.paint(g);
                    ++i;
                }
                this.listTop.setY(scrollPos - this.listTop.getHeight2());
                this.listTop.paint(g);
            }
        }
    }

    /**
     * Action 1 entry point; the list gets the key before the bar keys, so while it is open the bar
     * commands cannot be reached.
     */
    public final int handleKey(int key) {
        if (this.menu == null) {
            return 0;
        }
        if (this.handleMenuKey(key, (byte) 1)) {
            return 3;
        }
        if (this.handleNavKey(key, (byte) 1)) {
            return 3;
        }
        return 0;
    }

    /**
     * Same order with action 2, the action that opens and closes the list and moves the selection.
     */
    public final int keyPressed(int key) {
        if (this.menu == null) {
            return 0;
        }
        if (this.handleMenuKey(key, (byte) 2)) {
            return 3;
        }
        if (this.handleNavKey(key, (byte) 2)) {
            return 3;
        }
        return 0;
    }

    /**
     * Same order with action 4.
     */
    public final int keyReleased(int key) {
        if (this.menu == null) {
            return 0;
        }
        if (this.handleMenuKey(key, (byte) 4)) {
            return 3;
        }
        if (this.handleNavKey(key, (byte) 4)) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns false, letting handleNavKey see the key, only while the list is closed or
     * selectedEntry is negative.
     */
    private boolean handleMenuKey(int key, byte action) {
        // Once the list is open and selectedEntry is not negative, every key is consumed here, even
        // one that does nothing.
        if (!this.menu.listOpen || this.menu.selectedEntry < 0) {
            return false;
        }
        if (key == -7 && action == 2) {
            this.menu.listOpen = false;
        } else if (key == -1 && action == 2) {
            if (this.menu.selectedEntry < this.menu.getEntryCount() - 1) {
                this.menu.selectedEntry = this.menu.selectedEntry + 1;
            }
        } else if (key == -2 && action == 2) {
            if (this.menu.selectedEntry > 0) {
                this.menu.selectedEntry = this.menu.selectedEntry - 1;
            }
        } else if (key == -5) {
            this.activateItem(this.menu.getEntry(this.menu.selectedEntry), action);
            if (action == 2) {
                this.menu.listOpen = false;
            }
        } else if (this.menu.numbered && key >= 48 && key <= 57 && key - 48 < this.menu.getEntryCount()) {
            this.activateItem(this.menu.getEntry(key - 48), action);
            if (action == 2) {
                this.menu.listOpen = false;
            }
        }
        return true;
    }

    /**
     * Action 1 records the item; a later action for the same item reaches its owner, while a
     * different item drops the record, so an action 2 or 4 is forwarded only for the command that
     * last received action 1.
     */
    private void activateItem(SoftKeyCommand item, byte action) {
        if (action == 1) {
            this.currentItem = item;
        }
        if (item == this.currentItem) {
            this.currentItem.getOwner().commandAction(this.currentItem, action);
        } else {
            this.currentItem = null;
        }
    }

    private boolean handleNavKey(int key, byte action) {
        // Returns true when the middle or right key has a command to activate, and for every left
        // soft key, even when the kind matches neither listKind nor commandKind.
        if (key == -5 && this.menu.middleCommand != null) {
            this.activateItem(this.menu.middleCommand, action);
        } else if (key == -7 && this.menu.rightCommand != null) {
            this.activateItem(this.menu.rightCommand, action);
        } else {
            if (key != -6) {
                return false;
            }
            if (this.menu.kind == this.commandKind && this.menu.leftCommand != null) {
                this.activateItem(this.menu.leftCommand, action);
            } else if (this.menu.kind == this.listKind && action == 2) {
                this.menu.listOpen = true;
                this.menu.selectedEntry = 0;
            }
        }
        return true;
    }

    public final SoftKeyModel getModel() {
        return this.menu;
    }

    public final void setModel(SoftKeyModel model) {
        // Throws ClassCastException unless the model is a SoftKeyCommands.
        this.menu = (SoftKeyCommands) model;
    }

    protected final void onFocusChanged(boolean focused) {
    }
}
