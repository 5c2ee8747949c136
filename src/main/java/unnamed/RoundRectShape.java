/*
 * Paints a rounded rectangle with cornerRadius as both arc width and arc height. It then draws
 * straight edge lines from half the radius to half the radius along each side, so the outline has
 * no gaps. Decoration codes 1 to 3 square off or open parts of the shape. childAt asks ImageCache
 * for a shape with the same colours, decoration and radius, passing the given x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Encapsulates properties defining the shape of a sprite
 * low level shape descriptor
 */
final class RoundRectShape implements Drawable {

    private final int height;
    private final int fillColor;
    private final int borderColor;
    private final short decoration;
    /**
     * Half of this value, cornerRadius >> 1, is where each straight edge meets an arc.
     */
    private final int cornerRadius;
    private final int width;

    RoundRectShape(int shapeHeight, int fill, int border, short deco, int radius, int shapeWidth) {
        height = shapeHeight;
        fillColor = fill;
        borderColor = border;
        decoration = deco;
        cornerRadius = radius;
        width = shapeWidth;

    }

    public final int getHeight2() {
        return height;
    }

    public final Drawable childAt(int x, int y) {
        return ImageCache.createRoundRect(fillColor, borderColor, decoration, cornerRadius, x, y);
    }

    public final int getWidth2() {
        return width;
    }

    public final void paintRegion(int x, int y, Graphics g) {

        //content area
        g.setColor(fillColor);
        g.fillRoundRect(x, y, width, height, cornerRadius, cornerRadius);
        g.setColor(borderColor);
        g.drawRoundRect(x, y, width, height, cornerRadius, cornerRadius);
        //unbroken left to right horizontal lines
        g.drawLine(x + (cornerRadius >> 1), y, x + width - (cornerRadius >> 1), y);
        //unbroken top to bottom vertical lines
        g.drawLine(x, y + (cornerRadius >> 1), x, y + height - (cornerRadius >> 1));
        g.drawLine(x + width - 1, y + (cornerRadius >> 1), x + width - 1, y + height - (cornerRadius >> 1));
        // The bottom edge line, at the same height as the bottom of the outline.
        g.drawLine(x + (cornerRadius >> 1), y + height, x + width - (cornerRadius >> 1), y + height);
        // Code 1 squares off the bottom corners. Example: radius 8 and height 30 fill rows 22 to
        // 30 inside the sides, then draw straight sides from 22 to 30.
        if (decoration == 1) {
            //erase
            g.setColor(fillColor);
            g.fillRect(x + 1, y + height - cornerRadius, width - 1, cornerRadius + 1);
            g.setColor(borderColor);
            g.drawLine(x, y + height - cornerRadius, x, y + height);
            g.drawLine(x + width - 1, y + height - cornerRadius, x + width - 1, y + height);
        }
        // Code 2 fills over the top radius rows. It redraws short side stubs of half the radius,
        // leaving the top open.
        if (decoration == 2) {
            //erase
            g.setColor(fillColor);
            g.fillRect(x + 1, y, width - 1, cornerRadius);
            g.setColor(borderColor);
            g.drawLine(x, y, x, y + (cornerRadius >> 1));
            g.drawLine(x + width, y, x + width, y + (cornerRadius >> 1));
        }
        // Code 3 fills a strip half the radius wide down the right side. It extends the top and
        // bottom lines across that strip, opening the right side.
        if (decoration == 3) {
            //erase
            g.setColor(fillColor);
            g.fillRect(x + width - (cornerRadius >> 1), y, cornerRadius >> 1, height);
            g.setColor(borderColor);
            g.drawLine(x + width - (cornerRadius >> 1), y, x + width, y);
            g.drawLine(x + width - (cornerRadius >> 1), y + height, x + width, y + height);
        }
    }
}
