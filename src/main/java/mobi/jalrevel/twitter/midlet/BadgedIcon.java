/*
 * A panel that draws an icon item and, only when the display's layout mode is 1 at construction, a
 * badge image centred over it. The position setters pass coordinates on to both children. The size
 * and position getters report the label's values, so the badge never changes the panel's bounds.
 * Midlet uses it as the middle soft-key slot in any layout mode other than 2.
 */
package mobi.jalrevel.twitter.midlet;

import javax.microedition.lcdui.Graphics;

import unnamed.App;
import unnamed.ImageCache;
import unnamed.ImageDrawable;
import unnamed.Panel;
import unnamed.AppCanvas;
import unnamed.ScalableImage;

final class BadgedIcon extends Panel {

    private ScalableImage label;
    /**
     * Stays null unless the layout mode was 1 at construction, so paint and both setters must
     * check for null.
     */
    private ImageDrawable badge = null;

    public BadgedIcon() {
        // One third of the canvas width, the same width Midlet gives the left slot beside it.
        this.label = ImageCache.createIconItem((short)4, AppCanvas.getInstance().getWidth() / 3, -1);
        if (App.display.getLayoutMode() == 1) {
            this.badge = new ImageDrawable(ImageCache.getImage((short)9));
        }
    }

    public final void paint(Graphics graphics) {
        // draw children
        this.label.paint(graphics);

        if (this.badge != null) {
            // draw badges
            this.badge.paint(graphics);
        }
    }

    public final void setX(int x) {
        super.setX(x);

        // set children
        this.label.setX(x);
        if (this.badge != null) {
            // Worked example: x=10 with a label 80 wide and a badge 20 wide gives 10 + 40 - 10 =
            // 40, so the badge spans 40 to 60 inside the label's 10 to 90.
            this.badge.setX(x + this.label.getWidth2() / 2 - this.badge.getWidth2() / 2); // center align
        }
    }

    public final void setY(int y) {
        super.setY(y);

        // set children
        this.label.setY(y);
        if (this.badge != null) {
            this.badge.setY(y + this.label.getHeight2() / 2 - this.badge.getHeight2() / 2); // centered
        }
    }

    public final int getHeight2() {
        return this.label.getHeight2();
    }

    public final int getWidth2() {
        return this.label.getWidth2();
    }

    /**
     * Position comes from the label, which setX and setY have already moved, not from the panel's
     * own state.
     */
    public final int getX() {
        return this.label.getX();
    }

    public final int getY() {
        return this.label.getY();
    }
}
