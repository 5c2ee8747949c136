/*
 * Shows a full-screen splash: a background color, a landscape or portrait image chosen once at
 * construction, centered on a fixed 320 by 240 area, and an id label in the bottom-left corner
 * when the application property is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ColorSplashCanvas
extends Canvas {
    private Image image;
    private int backgroundColor;

    public ColorSplashCanvas(int n) {
        this.backgroundColor = n;
        this.setFullScreenMode(true);
        // Uses the real screen size through super, since this class's own getWidth and getHeight
        // return fixed values.
        if (super.getWidth() > super.getHeight()) {
            this.image = ImageCache.getImage((short) -33);
        } else {
            this.image = ImageCache.getImage((short) -34);
        }
        this.repaint();
    }

    // Reports a fixed landscape size, or zero while the screen is in portrait
    public final int getHeight() {
        if (super.getHeight() > super.getWidth()) {
            return 0;
        }
        return 240;
    }

    public final int getWidth() {
        if (super.getHeight() > super.getWidth()) {
            return 0;
        }
        return 320;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(this.backgroundColor);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        int n = 0;
        if (this.image.getHeight() > this.getHeight()) {
            // Half the excess height is also subtracted, which puts a tall image's bottom on the
            // bottom edge: for a 300 pixel image, 120 - 150 - 30 gives y = -60, and -60 + 300 =
            // 240.
            n = this.image.getHeight() - this.getHeight() >> 1;
        }
        graphics.drawImage(this.image, (this.getWidth() >> 1) - (this.image.getWidth() >> 1), (this.getHeight() >> 1) - (this.image.getHeight() >> 1) - n, 20);
        if (((MIDlet)App.getInstance()).getAppProperty("OPENTECHENG-ShowId") != null) {
            Font font = Font.getFont(32, 0, 0);
            graphics.setFont(font);
            n = font.getHeight() + 4;
            int n2 = this.getHeight() - n;
            graphics.setColor(-1);
            graphics.fillRect(0, n2, font.stringWidth("6860_372_8U9FA") + 4, n);
            graphics.setColor(-61424);
            graphics.drawString("6860_372_8U9FA", 2, n2 + 2, 20);
        }
    }
}
