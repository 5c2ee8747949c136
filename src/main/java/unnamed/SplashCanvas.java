/*
 * Shows a full-screen splash image chosen by screen orientation at construction and drawn from the
 * top-left corner, plus an id label in the bottom-left corner when the application property is
 * set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas
extends Canvas {
    private Image splashImage;

    public SplashCanvas() {
        this.setFullScreenMode(true);
        if (this.getWidth() > this.getHeight()) {
            this.splashImage = ImageCache.getImage((short) -33);
        } else {
            this.splashImage = ImageCache.getImage((short) -34);
        }
        this.repaint();
    }

    public final void paint(Graphics graphics) {
        int n = 0;
        // Align the bottom of a too tall image with the bottom of the screen
        if (this.splashImage.getHeight() > this.getHeight()) {
            n = -(this.splashImage.getHeight() - this.getHeight());
        }
        // Anchor 20 is TOP | LEFT, so n is the image's top edge.
        graphics.drawImage(this.splashImage, 0, n, 20);
        if (((MIDlet)App.getInstance()).getAppProperty("OPENTECHENG-ShowId") != null) {
            Font font = Font.getFont(32, 0, 0);
            graphics.setFont(font);
            // The label strip is the font height plus 4 pixels and sits against the bottom edge,
            // with the text inset by 2 pixels.
            n = font.getHeight() + 4;
            int n2 = this.getHeight() - n;
            graphics.setColor(-1);
            graphics.fillRect(0, n2, font.stringWidth("6860_372_8U9FA") + 4, n);
            graphics.setColor(-61424);
            graphics.drawString("6860_372_8U9FA", 2, n2 + 2, 20);
        }
    }
}
