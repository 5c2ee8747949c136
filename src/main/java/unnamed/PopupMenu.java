/*
 * Lays out the items of an ObjectList as a centred column inside a padded box sized to the widest
 * item, paints a translucent background under them and routes keys through a SpatialNavigator.
 * Fire closes the popup and then reports the focused item and its index to the listener. The
 * cancel soft key only closes it. PopupMenuFilter reaches the cancel command through getCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal popup menu: the items stacked in a centred column over a filled box. Fire reports the
 * focused item and its index to the listener and closes the menu; the right soft key cancels.
 */
public final class PopupMenu extends WidgetContainer implements SoftKeyListener {
    private final ObjectList items;
    private final ItemVisitor listener;
    private final int padding;
    private final int bgColor;
    private final SpatialNavigator navigator = new SpatialNavigator();
    private final SoftKeyCommand cancel = new SoftKeyCommand(StringTable.getString((short) 8), 0, this);
    private Image background;
    private int boxX;
    private int boxY;
    private int boxHeight;

    public PopupMenu(ObjectList items, ItemVisitor listener, int padding, int bgColor) {
        this.items = items;
        this.listener = listener;
        this.padding = padding;
        this.bgColor = bgColor;
        setSoftKeyFilter(new PopupMenuFilter(this));
    }

    static SoftKeyCommand getCommand(PopupMenu row) {
        return row.cancel;
    }

    public final void buildChildren() {
        int boxWidth = 0;
        // Height starts at one padding and each item adds its height plus one padding, so there is
        // padding above, between and below the items; two 20-high items with padding 4 give 4 + 24
        // + 24 = 52.
        boxHeight = padding;
        FocusableWidget[] column = new FocusableWidget[items.getItemCount()];
        for (int i = 0; i < column.length; i++) {
            column[i] = (FocusableWidget) items.getItem(i);
            boxWidth = Math.max(boxWidth, column[i].getWidth2());
            boxHeight += column[i].getHeight2() + padding;
        }
        // Padding is added on both sides; in the next lines subtraction binds before the shift, so
        // half the spare width and height centres the box in this container.
        boxWidth += padding << 1;
        boxX = x + (width - boxWidth >> 1);
        boxY = y + (height - boxHeight >> 1);
        int top = boxY + padding;
        for (int i = 0; i < column.length; i++) {
            // Each item is centred horizontally inside the box.
            column[i].setX(boxX + (boxWidth - column[i].getWidth2() >> 1));
            column[i].setY(top);
            top += column[i].getHeight2() + padding;
            addChild(column[i]);
        }
        // One translucent line, drawn once per row of the box.
        int[] line = new int[Math.max(1, boxWidth)];
        // createRGBImage is told to process alpha, so the alpha byte of bgColor is kept in the
        // line.
        DirectMessage.fillInts(bgColor, line, 0, line.length);
        background = Image.createRGBImage(line, line.length, 1, true);
        // The navigator is reset before relinking so a rebuild keeps no links to earlier items;
        // focus starts on the first item only when there is one.
        navigator.reset();
        navigator.linkRow(column);
        if (column.length > 0) {
            navigator.setFocusedItem(column[0]);
        }
    }

    public final void paint(Graphics g) {
        // Until buildChildren has made the background, only the children are painted.
        for (int i = 0; background != null && i < boxHeight; i++) {
            g.drawImage(background, boxX, boxY + i, Graphics.LEFT | Graphics.TOP);
        }
        super.paint(g);
    }

    public final void onShown() {
    }

    public final void onHidden() {
    }

    protected final void onFocusChanged(boolean focused) {
        navigator.setFocused(focused);
    }

    public final int handleKey(int key) {
        return navigator.handleKey(key);
    }

    public final int keyReleased(int key) {
        return navigator.keyReleased(key);
    }

    public final int keyPressed(int key) {
        int result = navigator.keyPressed(key);
        // On fire the popup is closed before the listener is called, and 3 is returned in place of
        // the navigator's result.
        if (key == -5) {
            FocusableWidget chosen = navigator.getFocusedItem();
            AppCanvas.getInstance().closePopup();
            if (chosen != null) {
                listener.visitItem(chosen, items.indexOf(chosen));
            }
            return 3;
        }
        return result;
    }

    public final void commandAction(SoftKeyCommand target, byte action) {
        // Only action 2 on the cancel command closes the popup; other actions and commands are
        // ignored.
        if (action == 2 && target == cancel) {
            AppCanvas.getInstance().closePopup();
        }
    }
}
