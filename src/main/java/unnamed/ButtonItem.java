/*
 * Builds a fixed-height list row that shows a text label on the left and an icon on the right.
 * Activation is reported to the supplied visitor together with the row's kind. The constructor
 * looks up the label text in the string table by kind. The icon is created lazily during layout
 * and dropped again on release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class ButtonItem extends ListRow {

    private short kind;
    private ItemVisitor listener;
    private ImageDrawable icon;
    private TextLabel label;
    private int rowHeight;

    /**
     * kind must be 1, 3, 4, 5, 44 or 45, and anything else throws. Kind 1 gets a label with null text.
     */
    public ButtonItem(short kind, ItemVisitor listener) {
        this.kind = kind;
        this.listener = listener;
        if (kind == 3) {
            label = new TextLabel(StringTable.getString((short) 12), Fonts.fontText);
        } else if (kind == 4) {
            label = new TextLabel(StringTable.getString((short) 57), Fonts.fontText);
        } else if (kind == 1) {
            label = new TextLabel(null, Fonts.fontText);
        } else if (kind == 44 || kind == 45) {
            label = new TextLabel(StringTable.getString(kind), Fonts.fontText);
        } else if (kind == 5) {
            label = new TextLabel(StringTable.getString((short) 87), Fonts.fontText);
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("Cannot init this row for: ").append(kind).toString());
        }
        rowHeight = 40;
    }

    protected final void onActivate() {
        listener.visitItem(this, kind);
    }

    protected final void paintContent(Graphics graphics) {
        if (isFocused()) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(-1);
        }
        graphics.fillRect(0, 0, getWidth2(), getHeight2());
        // Requires layoutContent to have run since the last release, because icon is only created
        // there.
        icon.paint(graphics);
        label.paint(graphics);
        graphics.setColor(-3355444);
        graphics.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }

    protected final void layoutContent(int width) {
        this.width = width;
        // Subtraction binds tighter than the shift, so this centres the label: a 16-pixel label in
        // the 40-pixel row gets y 12.
        label.setY(rowHeight - label.getHeight2() >> 1);
        if (icon == null) {
            icon = ImageCache.createImageItem((short) 58);
        }
        // Right-aligned against the canvas width, not against the width passed in.
        icon.setX(AppCanvas.getInstance().getWidth() - (Sizes.getSmallSize() << 1) - icon.getWidth2());
        icon.setY(rowHeight - icon.getHeight2() >> 1);
        label.setX(Sizes.getLargeSize() << 1);
        setHeight(rowHeight);
    }

    protected final void releaseContent() {
        icon = null;
    }
}
