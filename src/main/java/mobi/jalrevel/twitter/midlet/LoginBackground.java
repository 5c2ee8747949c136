package mobi.jalrevel.twitter.midlet;

import javax.microedition.lcdui.Graphics;

import unnamed.ImageCache;
import unnamed.Panel;
import unnamed.DrawablePanel;

/**
 * This splash panel is split into two color bands, with the icon centered vertically.
 */
public final class LoginBackground extends Panel {

    private DrawablePanel content;

    public LoginBackground(int width, int height) {
        this.width = width;
        this.height = height;
        // The icon item spans the full panel width and sits at x 0.
        this.content = new DrawablePanel(ImageCache.createIconItem((short)1, width, -1));
        this.content.setX(0);
        // The content is centered vertically. With a height of 320 and content 100 high, y is (320
        // - 100) >> 1 = 110.
        this.content.setY((height - this.content.getHeight2()) >> 1);
    }

    /**
     * The bands are filled first so the content is drawn over them.
     */
    public final void paint(Graphics graphics) {
        // fill upper half
        graphics.setColor(0x8EC1DA);
        // The shift halves the height and rounds down: a height of 321 gives an upper band of 160
        // rows.
        graphics.fillRect(0, 0, this.width, this.height >> 1);
        // fill lower half
        graphics.setColor(0xAAD1E3);
        // With an odd height, the lower band is the one pixel taller.
        graphics.fillRect(0, this.height >> 1, this.width, this.height - (this.height >> 1));
        // draw content
        this.content.paint(graphics);
    }

}
