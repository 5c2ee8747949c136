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
    private int actionKey = 18;
    private int leftKey = 34;
    private SoftKeyCommand currentItem = null;
    private SoftKeyCommands menu = new SoftKeyCommands();
    public static TextFont normalStyle = TextFont.instance;
    public static TextFont selectedStyle = TextFont.instance;
    public static int gapBelow = 0;
    public static int gapAbove = 0;
    public static int offsetC = 3;
    public static int offsetD = 3;
    public static int offsetE = 3;
    public static int offsetJ = 3;
    public static int indent = 0;
    public static int padding = 0;
    private Panel titleLabel;
    private Panel labelB;
    private Panel labelC;
    private Panel footerA;
    private Panel footerB;
    private Panel rowLabel;
    private Panel highlightLabel;
    private TextLabel titleText;
    private TextLabel textB;
    private TextLabel textC;

    static SoftKeyBar getInstance() {
        if (instance == null) {
            instance = new SoftKeyBar();
        }
        return instance;
    }

    protected SoftKeyBar() {
    }

    /**
     * Must run before the first paint, because paint and the key handlers dereference the panels
     * and text blocks set up here.
     */
    public static void layout(Panel title, Panel left, Panel right, Panel footerL, Panel footerR, Panel item, Panel selected) {
        SoftKeyBar screen = getInstance();
        screen.titleLabel = title;
        screen.labelB = left;
        screen.labelC = right;
        screen.footerA = footerL;
        screen.footerB = footerR;
        screen.rowLabel = item;
        screen.highlightLabel = selected;
        // The bar height is taken from the title label only, so all three labels are expected to
        // be that tall.
        screen.height = screen.titleLabel.getHeight2();
        // The three labels sit side by side along the bottom of the canvas.
        int listHeight = App.display.getHeight() - screen.titleLabel.getHeight2();
        screen.titleLabel.setY(listHeight);
        screen.titleLabel.setX(0);
        screen.labelB.setY(listHeight);
        // Each label starts where the previous one ends, and the bar width is the sum of the three
        // widths.
        screen.labelB.setX(screen.titleLabel.getWidth2() + screen.titleLabel.getX());
        screen.labelC.setY(listHeight);
        screen.labelC.setX(screen.labelB.getX() + screen.labelB.getWidth2());
        // The list rows and both footers share the title's left edge, shifted right by padding.
        screen.highlightLabel.setX(screen.titleLabel.getX() + padding);
        screen.rowLabel.setX(screen.titleLabel.getX() + padding);
        screen.footerA.setX(screen.titleLabel.getX() + padding);
        screen.footerB.setX(screen.titleLabel.getX() + padding);
        screen.width = screen.titleLabel.getWidth2() + screen.labelB.getWidth2() + screen.labelC.getWidth2();
        SoftKeyBar owner = screen;
        // Text is centred vertically within the bar. For example, a 20 px bar with a 12 px ascent
        // gives baseY = top + 4; each block then adds its own offset.
        int baseY = owner.titleLabel.getY() + (owner.titleLabel.getHeight2() - selectedStyle.getAscent() >> 1);
        owner.titleText = new TextLabel(selectedStyle);
        TextLabel titleText = owner.titleText;
        owner.titleLabel.getWidth2();
        titleText.refresh();
        owner.titleText.setY(baseY + offsetD);
        owner.textB = new TextLabel(selectedStyle);
        TextLabel textBanner = owner.textB;
        owner.labelB.getWidth2();
        textBanner.refresh();
        owner.textB.setY(baseY + offsetE);
        owner.textC = new TextLabel(selectedStyle);
        TextLabel textDesc = owner.textC;
        owner.labelC.getWidth2();
        textDesc.refresh();
        owner.textC.setY(baseY + offsetC);
    }

    public final void paint(Graphics g) {
        if (this.menu == null) {
            return;
        }
        if (this.menu.visible) {
            SoftKeyBar screen = this;
            screen.titleLabel.paint(g);
            screen.labelB.paint(g);
            screen.labelC.paint(g);
            // For a kind-18 model with its list open, the middle and right labels show the model's
            // style and size strings instead of the soft-key texts.
            if (screen.menu.kind == 18) {
                if (screen.menu.listOpen) {
                    screen.textB.setText(screen.menu.selectLabel);
                    CellLinker.alignIn(screen.textB, screen.labelB);
                    screen.textB.setX(screen.textB.getX());
                    screen.textB.paint(g);
                    screen.textC.setText(screen.menu.closeLabel);
                    CellLinker.alignIn(screen.textC, screen.labelC);
                    screen.textC.setX(screen.textC.getX() + gapBelow);
                    screen.textC.paint(g);
                } else {
                    screen.titleText.setText(screen.menu.optionsLabel);
                    CellLinker.alignIn(screen.titleText, screen.titleLabel);
                    screen.titleText.setX(screen.titleText.getX() + gapAbove);
                    screen.titleText.paint(g);
                    if (screen.menu.middleCommand != null) {
                        screen.textB.setText(screen.menu.middleCommand.getText());
                        CellLinker.alignIn(screen.textB, screen.labelB);
                        screen.textB.setX(screen.textB.getX());
                        screen.textB.paint(g);
                    }
                    if (screen.menu.rightCommand != null) {
                        screen.textC.setText(screen.menu.rightCommand.getText());
                        CellLinker.alignIn(screen.textC, screen.labelC);
                        screen.textC.setX(screen.textC.getX() + gapBelow);
                        screen.textC.paint(g);
                    }
                }
            } else {
                if (screen.menu.leftCommand != null) {
                    screen.titleText.setText(screen.menu.leftCommand.getText());
                    CellLinker.alignIn(screen.titleText, screen.titleLabel);
                    screen.titleText.setX(screen.titleText.getX() + gapAbove);
                    screen.titleText.paint(g);
                }
                if (screen.menu.middleCommand != null) {
                    screen.textB.setText(screen.menu.middleCommand.getText());
                    CellLinker.alignIn(screen.textB, screen.labelB);
                    screen.textB.setX(screen.textB.getX());
                    screen.textB.paint(g);
                }
                if (screen.menu.rightCommand != null) {
                    screen.textC.setText(screen.menu.rightCommand.getText());
                    CellLinker.alignIn(screen.textC, screen.labelC);
                    screen.textC.setX(screen.textC.getX() + gapBelow);
                    screen.textC.paint(g);
                }
            }
            if (this.menu.listOpen) {
                // The open menu is drawn upwards from its bottom edge.
                int scrollPos = screen.titleLabel.getY() + offsetJ - screen.footerB.getHeight2();
                screen.footerB.setY(scrollPos);
                screen.footerB.paint(g);
                int i = 0;
                while (i < screen.menu.getEntryCount()) {
                    scrollPos -= screen.highlightLabel.getHeight2();
                    // When numbered is set, each row gets a digit prefix so it can be chosen with the
                    // number keys.
                    String entryText = screen.menu.numbered ? new StringBuffer().append(i).append(" ").append(screen.menu.getEntry(i)).toString() : screen.menu.getEntry(i).getText();
                    TextLabel entryBlock = new TextLabel(entryText, normalStyle);
                    int vPad = scrollPos + (screen.highlightLabel.getHeight2() - entryBlock.getHeight2() >> 1);
                    entryBlock.setY(vPad);
                    // The row whose index equals selectedEntry is the selected one and is drawn with
                    // the highlight panel.
                    if (i == screen.menu.selectedEntry) {
                        screen.highlightLabel.setY(scrollPos);
                        screen.highlightLabel.paint(g);
                        entryBlock.setX(screen.highlightLabel.getX() + indent);
                    } else {
                        screen.rowLabel.setY(scrollPos);
                        screen.rowLabel.paint(g);
                        entryBlock.setX(screen.rowLabel.getX() + indent);
                    }
                    entryBlock.paint(g);
                    ++i;
                }
                screen.footerA.setY(scrollPos - screen.footerA.getHeight2());
                screen.footerA.paint(g);
            }
        }
    }

    /**
     * The action codes 1, 2 and 4 are passed for repeat, press and release. A result of 3 means
     * the key was consumed and 0 means it was not. The list handler runs first, so it takes
     * priority while open.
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

    private boolean handleMenuKey(int key, byte action) {
        // Once the list is open and selectedEntry is not negative, every key is consumed here, even
        // one that does nothing.
        if (!this.menu.listOpen || this.menu.selectedEntry < 0) {
            return false;
        }
        // Key -7 closes the list, -1 and -2 move the selection, and -5 activates it. Moves are
        // clamped to the range 0 to getEntryCount()-1.
        if (key == -7 && action == 2) {
            this.menu.listOpen = false;
        } else if (key == -1 && action == 2) {
            SoftKeyBar screen = this;
            if (screen.menu.selectedEntry < screen.menu.getEntryCount() - 1) {
                SoftKeyBar menuScreen = this;
                menuScreen.menu.selectedEntry = menuScreen.menu.selectedEntry + 1;
            }
        } else if (key == -2 && action == 2) {
            SoftKeyBar screen = this;
            if (screen.menu.selectedEntry > 0) {
                SoftKeyBar menuScreen = this;
                menuScreen.menu.selectedEntry = menuScreen.menu.selectedEntry - 1;
            }
        } else if (key == -5 || key == -5) {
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
     * Only an item first seen on a repeat (action 1) is forwarded. If a later event names a
     * different item, the tracking is reset and nothing is sent.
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
        if ((key == -5 || key == -5) && this.menu.middleCommand != null) {
            this.activateItem(this.menu.middleCommand, action);
        } else if (key == -7 && this.menu.rightCommand != null) {
            this.activateItem(this.menu.rightCommand, action);
        } else {
            if (key != -6) {
                return false;
            }
            if (this.menu.kind == this.leftKey && this.menu.leftCommand != null) {
                this.activateItem(this.menu.leftCommand, action);
            } else if (this.menu.kind == this.actionKey && action == 2) {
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
