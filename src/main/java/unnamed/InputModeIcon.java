/*
 * A single shared panel that shows an input-mode icon. show picks one of four images by kind and
 * marks the icon visible; hide clears the flag and repaints. The icon and the flag are static, and
 * every method that touches them is synchronized.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputModeIcon extends Panel {
    private static ImageDrawable icon;
    private static boolean visible;
    private static InputModeIcon instance = new InputModeIcon();

    public static InputModeIcon getInstance() {
        return instance;
    }

    public final void paint(Graphics graphics) {
        if (icon != null && visible) {
            icon.paintRegion(this.getX(), this.getY(), graphics);
        }

    }

    /**
     * A kind outside 0..3 keeps the previous icon but still sets visible. Unlike hide, this method
     * asks for no repaint.
     */
    final synchronized void show(int kind) {
        if (kind == 1) {
            icon = ImageCache.createImageItem((short) -49);
        } else if (kind == 2) {
            icon = ImageCache.createImageItem((short) -48);
        } else if (kind == 0) {
            icon = ImageCache.createImageItem((short) -47);
        } else if (kind == 3) {
            icon = ImageCache.createImageItem((short) -50);
        }

        visible = true;
    }

    /**
     * Repaints only on a change from visible, so repeated calls do nothing.
     */
    final synchronized void hide() {
        if (visible) {
            visible = false;
            App.display.repaint();
        }

    }

    /**
     * Both size getters read the icon, so show must have set one first.
     */
    public final synchronized int getWidth2() {
        return icon.getWidth2();
    }

    public final synchronized int getHeight2() {
        return icon.getHeight2();
    }
}
