package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An image that paints itself at a position and can be resized into a new one.
 */
public interface Drawable {

    public int getWidth2();

    public int getHeight2();

    /**
     * Paints at the given position; DrawablePanel passes its own x and y.
     */
    public void paintRegion(int x, int y, Graphics g);

    /**
     * Returns a drawable of the given width and height.
     */
    public Drawable childAt(int width, int height);
}
