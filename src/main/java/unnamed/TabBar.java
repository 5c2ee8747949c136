/*
 * Shows a Panel below a header image. setContent adds item 44 through setHeader, stores the panel
 * and then takes the panel's width and height. paint draws the panel first and BlockView's own
 * painting after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TabBar
extends BlockView {
    private Panel content;

    public TabBar(ItemVisitor listener) {
        super(listener, false);
    }

    public final void setContent(Panel panel, int gapLeft, int gapTop) {
        this.setHeader(ImageCache.createImageItem((short) 44), gapLeft, gapTop, 0);
        this.content = panel;
        // The panel takes the content's size, replacing the size set by setHeader.
        this.width = this.content.getWidth2();
        this.height = this.content.getHeight2();
        // Sets Y and then X to their current values so the setters run again with the new width
        // and height.
        this.setY(this.getY());
        this.setX(this.getX());
    }

    public final void paint(Graphics graphics) {
        if (this.content != null) {
            this.content.paint(graphics);
        }
        super.paint(graphics);
    }
}
