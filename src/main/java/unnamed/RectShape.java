/*
 * Paints a rectangle of fixed width and height, filled and then outlined, and can paint over
 * chosen edges with the fill colour by decoration code. childAt asks ImageCache for a rectangle
 * with the same colours and decoration, passing the given x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * low level shape descriptor
 */
final class RectShape implements Drawable {

    private final int height;
    private final int fillColor;
    private final int borderColor;
    private final short decoration;
    private final int width;

    RectShape(int shapeHeight, int fill, int border, short deco, int shapeWidth) {
        height = shapeHeight;
        fillColor = fill;
        borderColor = border;
        decoration = deco;
        width = shapeWidth;
    }

    public final int getHeight2() {
        return height;
    }

    public final Drawable childAt(int x, int y) {
        return ImageCache.createRect(fillColor, borderColor, decoration, x, y);
    }

    public final int getWidth2() {
        return width;
    }

    public final void paintRegion(int x, int y, Graphics g) {

        //content area
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(borderColor);
        // drawRect covers width + 1 by height + 1 pixels, so the bottom edge is at y + height.
        g.drawRect(x, y, width, height);
        // Code 1 paints over the bottom edge between its corner pixels.
        if (decoration == 1) {
            //erase
            g.setColor(fillColor);
            g.drawLine(x + 1, y + height, x + width - 1, y + height);
        }
        // Code 2 paints over the top and right edges.
        if (decoration == 2) {
            //erase
            g.setColor(fillColor);
            g.drawLine(x, y, x + width, y);
            g.drawLine(x + width, y, x + width, y + height);
        }
        // Code 3 paints over the top, left and right edges, leaving only the bottom.
        if (decoration == 3) {
            //erase
            g.setColor(fillColor);
            g.drawLine(x, y, x + width, y);
            g.drawLine(x, y, x, y + height);
            g.drawLine(x + width, y, x + width, y + height);
        }
    }
}
