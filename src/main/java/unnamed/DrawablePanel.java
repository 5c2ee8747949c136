/*
 * Shows a Drawable as a panel: its size is copied once at construction, and it is painted at the
 * panel's current position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawablePanel
extends Panel {
    private Drawable source;

    public DrawablePanel(Drawable widget) {
        this.source = widget;
        this.width = widget.getWidth2();
        this.height = widget.getHeight2();
    }

    public final void paint(Graphics graphics) {
        this.source.paintRegion(this.getX(), this.getY(), graphics);
    }
}
