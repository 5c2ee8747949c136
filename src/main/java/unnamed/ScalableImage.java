/*
 * Draws a source image stretched to a target size by tiling. The image is cut into thirds: the end
 * pieces are drawn once, the middle pieces are repeated to fill the space, and a cropped middle
 * piece covers what the whole repeats leave. The constructor does all the slicing and arithmetic
 * for one target size, and paintRegion only walks the stored pieces. The image can be stretched
 * along one axis while keeping its own size on the other, or along both as a grid of nine pieces.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScalableImage extends Panel implements Drawable {
    /**
     * Pieces of the source image in row-major order: nine in mode 3, and three in modes 1 and 2,
     * running top to bottom or left to right.
     */
    private Bounds[] cells;
    private Bounds centerPiece;
    /**
     * Copies of the middle column's pieces (cells 1, 4 and 7) cropped to the leftover width; mode
     * 2 keeps only one.
     */
    private Bounds[] topRow;
    /**
     * Copies of the middle row's pieces (cells 3, 4 and 5) cropped to the leftover height; mode 1
     * keeps only one.
     */
    private Bounds[] bottomRow;
    /**
     * How many whole middle pieces fit across (repeatX) and down (repeatY).
     */
    private int repeatX = 0;
    private int repeatY;
    private Image image;
    // 1: stretched vertically, 2: stretched horizontally, 3: stretched both ways
    private short mode;
    /**
     * Target size returned by getWidth2 and getHeight2. In a one-axis mode, the other side is the
     * image's own size.
     */
    private int width;
    private int height;

    public ScalableImage(Image image, int width, int height) {
        this.image = image;
        // Width 0 with height 40 selects mode 1 and takes the image's width. When both sizes are 0
        // or below, mode 3 is chosen with the sizes as given.
        if (width <= 0 && height > 0) {
            this.width = image.getWidth();
            this.height = height;
            this.mode = 1;
        } else if (height <= 0 && width > 0) {
            this.width = width;
            this.height = image.getHeight();
            this.mode = 2;
        } else {
            this.width = width;
            this.height = height;
            this.mode = 3;
        }

        // Cut the source image into thirds
        ScalableImage slicer = this;
        // The thirds use integer division and the last piece takes the remainder, so a 10-pixel
        // side gives pieces of 3, 3 and 4.
        int thirdWidth = this.image.getWidth() / 3;
        int thirdHeight = slicer.image.getHeight() / 3;
        int twoThirdsWidth = thirdWidth + thirdWidth;
        int twoThirdsHeight = thirdHeight + thirdHeight;
        if (slicer.mode == 3) {
            slicer.cells = new Bounds[9];
            slicer.cells[0] = new Bounds(0, 0, thirdWidth, thirdHeight);
            slicer.cells[1] = new Bounds(thirdWidth, 0, twoThirdsWidth - thirdWidth, thirdHeight);
            slicer.cells[2] = new Bounds(twoThirdsWidth, 0, slicer.image.getWidth() - twoThirdsWidth, thirdHeight);
            slicer.cells[3] = new Bounds(0, thirdHeight, thirdWidth, twoThirdsHeight - thirdHeight);
            slicer.cells[4] = new Bounds(thirdWidth, thirdHeight, twoThirdsWidth - thirdWidth, twoThirdsHeight - thirdHeight);
            slicer.cells[5] = new Bounds(twoThirdsWidth, thirdHeight, slicer.image.getWidth() - twoThirdsWidth, twoThirdsHeight - thirdHeight);
            slicer.cells[6] = new Bounds(0, twoThirdsHeight, thirdWidth, slicer.image.getHeight() - twoThirdsHeight);
            slicer.cells[7] = new Bounds(thirdWidth, twoThirdsHeight, twoThirdsWidth - thirdWidth, slicer.image.getHeight() - twoThirdsHeight);
            slicer.cells[8] = new Bounds(twoThirdsWidth, twoThirdsHeight, slicer.image.getWidth() - twoThirdsWidth, slicer.image.getHeight() - twoThirdsHeight);
        } else if (slicer.mode == 2) {
            slicer.cells = new Bounds[3];
            slicer.cells[0] = new Bounds(0, 0, thirdWidth, slicer.image.getHeight());
            slicer.cells[1] = new Bounds(thirdWidth, 0, twoThirdsWidth - thirdWidth, slicer.image.getHeight());
            slicer.cells[2] = new Bounds(twoThirdsWidth, 0, slicer.image.getWidth() - twoThirdsWidth, slicer.image.getHeight());
        } else if (slicer.mode == 1) {
            slicer.cells = new Bounds[3];
            slicer.cells[0] = new Bounds(0, 0, slicer.image.getWidth(), thirdHeight);
            slicer.cells[1] = new Bounds(0, thirdHeight, slicer.image.getWidth(), twoThirdsHeight - thirdHeight);
            slicer.cells[2] = new Bounds(0, twoThirdsHeight, slicer.image.getWidth(), slicer.image.getHeight() - twoThirdsHeight);
        }

        // Work out how often the middle pieces repeat and the leftover pieces that fill the rest
        ScalableImage tiler = this;
        short currentMode = mode;
        if (currentMode == 3) {
            // thirdWidth and thirdHeight are reused here to hold the space between the end pieces.
            // For example, a target width of 50 from a 10-wide image leaves 50 - (3 + 4) = 43; 43
            // / 3 gives repeatX 14, and the leftover is 43 - 42 = 1.
            thirdWidth = tiler.width - (tiler.cells[0].getWidth2() + tiler.cells[2].getWidth2());
            thirdHeight = tiler.height - (tiler.cells[0].getHeight2() + tiler.cells[6].getHeight2());
            tiler.repeatX = (int) Math.floor((double) thirdWidth / tiler.cells[1].getWidth2());
            thirdWidth -= tiler.repeatX * tiler.cells[1].getWidth2();
            // Divides by the middle row's height, cells[3], because that row is the one repeated
            // downward.
            tiler.repeatY = (int) Math.floor((double) thirdHeight / tiler.cells[3].getHeight2());
            thirdHeight -= tiler.repeatY * tiler.cells[3].getHeight2();
            tiler.topRow = new Bounds[3];
            // The leftover width applies to the top, middle and bottom rows alike, so all three
            // crops share it.
            tiler.topRow[0] = new Bounds(tiler.cells[1].getX(), tiler.cells[1].getY(), thirdWidth, tiler.cells[1].getHeight2());
            tiler.topRow[1] = new Bounds(tiler.cells[4].getX(), tiler.cells[4].getY(), thirdWidth, tiler.cells[4].getHeight2());
            tiler.topRow[2] = new Bounds(tiler.cells[7].getX(), tiler.cells[7].getY(), thirdWidth, tiler.cells[7].getHeight2());
            tiler.bottomRow = new Bounds[3];
            // In the same way, the leftover height crops the left, center and right pieces of the
            // middle row.
            tiler.bottomRow[0] = new Bounds(tiler.cells[3].getX(), tiler.cells[3].getY(), tiler.cells[3].getWidth2(), thirdHeight);
            tiler.bottomRow[1] = new Bounds(tiler.cells[4].getX(), tiler.cells[4].getY(), tiler.cells[4].getWidth2(), thirdHeight);
            tiler.bottomRow[2] = new Bounds(tiler.cells[5].getX(), tiler.cells[5].getY(), tiler.cells[5].getWidth2(), thirdHeight);
            // Crops the center piece to both leftovers, for the single spot where the cropped
            // column and the cropped row meet.
            tiler.centerPiece = new Bounds(tiler.topRow[1].getX(), tiler.topRow[1].getY(), thirdWidth, thirdHeight);
        } else if (tiler.mode == 2) {
            // Same arithmetic as mode 3, along the width only.
            thirdWidth = tiler.width - (tiler.cells[0].getWidth2() + tiler.cells[2].getWidth2());
            tiler.repeatX = (int) Math.floor((double) thirdWidth / tiler.cells[1].getWidth2());
            thirdWidth -= tiler.repeatX * tiler.cells[1].getWidth2();
            tiler.topRow = new Bounds[1];
            tiler.topRow[0] = new Bounds(tiler.cells[1].getX(), tiler.cells[1].getY(), thirdWidth, tiler.cells[1].getHeight2());
        } else if (tiler.mode == 1) {
            // Same arithmetic along the height, using the middle band cells[1].
            thirdHeight = tiler.height - (tiler.cells[0].getHeight2() + tiler.cells[2].getHeight2());
            tiler.repeatY = (int) Math.floor((double) thirdHeight / tiler.cells[1].getHeight2());
            thirdHeight -= tiler.repeatY * tiler.cells[1].getHeight2();
            tiler.bottomRow = new Bounds[1];
            tiler.bottomRow[0] = new Bounds(tiler.cells[1].getX(), tiler.cells[1].getY(), tiler.cells[1].getWidth2(), thirdHeight);
        }

    }

    /**
     * Each piece is handed to TwitterUser.drawRegionAt at its position, and the position then
     * advances by that piece's size. The end pieces, the repeats and the crop add up to exactly
     * the target width and height.
     */
    public final void paintRegion(int x, int y, Graphics graphics) {
        int startX = x;
        if (this.mode == 3) {
            // Top row
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[0], x, y);
            int drawX = x + this.cells[0].getWidth2();
            for (int col = 0; col < this.repeatX; ++col) {
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[1], drawX, y);
                drawX += this.cells[1].getWidth2();
            }

            TwitterUser.drawRegionAt(graphics, this.image, this.topRow[0], drawX, y);
            drawX += this.topRow[0].getWidth2();
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[2], drawX, y);

            // Repeated middle rows
            int rowX = startX;
            // The first middle row starts below the top row, whose pieces all have the first
            // third's height.
            int drawY = y + this.cells[1].getHeight2();
            // Each pass draws one full-height middle row: left edge, repeatX centers, the cropped
            // center, then the right edge.
            for (int row = 0; row < this.repeatY; ++row) {
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[3], rowX, drawY);
                int cellX = rowX + this.cells[3].getWidth2();
                for (int col = 0; col < this.repeatX; ++col) {
                    TwitterUser.drawRegionAt(graphics, this.image, this.cells[4], cellX, drawY);
                    cellX += this.cells[4].getWidth2();
                }

                TwitterUser.drawRegionAt(graphics, this.image, this.topRow[1], cellX, drawY);
                cellX += this.topRow[1].getWidth2();
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[5], cellX, drawY);
                drawY += this.cells[5].getHeight2();
                rowX = startX;
            }

            // Leftover middle row
            TwitterUser.drawRegionAt(graphics, this.image, this.bottomRow[0], rowX, drawY);
            drawX = rowX + this.bottomRow[0].getWidth2();
            for (int col = 0; col < this.repeatX; ++col) {
                TwitterUser.drawRegionAt(graphics, this.image, this.bottomRow[1], drawX, drawY);
                drawX += this.bottomRow[1].getWidth2();
            }

            TwitterUser.drawRegionAt(graphics, this.image, this.centerPiece, drawX, drawY);
            drawX += this.centerPiece.getWidth2();
            TwitterUser.drawRegionAt(graphics, this.image, this.bottomRow[2], drawX, drawY);
            drawY += this.bottomRow[2].getHeight2();

            // Bottom row
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[6], startX, drawY);
            drawX = startX + this.cells[6].getWidth2();
            for (int col = 0; col < this.repeatX; ++col) {
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[7], drawX, drawY);
                drawX += this.cells[7].getWidth2();
            }

            TwitterUser.drawRegionAt(graphics, this.image, this.topRow[2], drawX, drawY);
            drawX += this.topRow[2].getWidth2();
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[8], drawX, drawY);
        } else if (this.mode == 2) {
            // Mode 2 draws a single horizontal strip; mode 1 below does the same down a single
            // column.
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[0], x, y);
            int drawX = x + this.cells[0].getWidth2();

            for (int col = 0; col < this.repeatX; ++col) {
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[1], drawX, y);
                drawX += this.cells[1].getWidth2();
            }

            TwitterUser.drawRegionAt(graphics, this.image, this.topRow[0], drawX, y);
            drawX += this.topRow[0].getWidth2();
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[2], drawX, y);
        } else if (this.mode == 1) {
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[0], x, y);
            int drawY = y + this.cells[0].getHeight2();

            for (int row = 0; row < this.repeatY; ++row) {
                TwitterUser.drawRegionAt(graphics, this.image, this.cells[1], x, drawY);
                drawY += this.cells[1].getHeight2();
            }

            TwitterUser.drawRegionAt(graphics, this.image, this.bottomRow[0], x, drawY);
            drawY += this.bottomRow[0].getHeight2();
            TwitterUser.drawRegionAt(graphics, this.image, this.cells[2], x, drawY);
        }
    }

    public final Drawable childAt(int width, int height) {
        // Returns a new instance of the same image, so the slicing and tiling are recomputed for
        // the new size and this instance is left unchanged.
        return new ScalableImage(this.image, width, height);
    }

    public final int getHeight2() {
        return this.height;
    }

    public final int getWidth2() {
        return this.width;
    }

    public final void paint(Graphics graphics) {
        // Draws at the position held by Panel.
        this.paintRegion(this.getX(), this.getY(), graphics);
    }
}
