/*
 * Lays out an icon and a text label side by side on one row, as tall as the taller of the two;
 * moving the row moves both children.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class IconTextItem extends Panel
{
    private TextLabel label;
    private ImageDrawable icon;
    private boolean dirty = true;
    
    public IconTextItem(final ImageDrawable icon, final String text, final int width) {
        this.icon = icon;
        this.label = new TextLabel(text, Fonts.fontMedium);
        this.width = width;
        if (icon.getHeight2() > this.label.getHeight2()) {
            this.height = icon.getHeight2();
        }
        else {
            this.height = this.label.getHeight2();
        }
    }
    
    public final void paint(final Graphics g) {
        if (this.dirty) {
            this.dirty = false;
        }
        this.icon.paint(g);
        this.label.paint(g);
    }
    
    public final void setX(final int x) {
        super.setX(x);
        this.icon.setX(x);
        // The label starts three large spacings past the icon's right edge; for example, icon
        // width 16, large size 2 and x 10 put the text at 32.
        this.label.setX(x + Sizes.getLargeSize() * 3 + this.icon.getWidth2());
        this.dirty = true;
    }
    
    public final void setY(final int y) {
        super.setY(y);
        this.label.setY(y);
        this.icon.setY(y);
    }
}
