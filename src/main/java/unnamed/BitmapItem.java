/*
 * Provides a drawable that paints either a solid rectangle or a horizontally tiled one-pixel
 * column. It also has a static helper that stretches an image by repeating its centre pixels.
 * tileImage keeps the four corner quadrants of the source as they are and fills the space between
 * them with copies of the central column and row. It returns a new ARGB image at least as large as
 * the source.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BitmapItem implements Drawable {

    private Image image;
    private int color;
    private int height;
    private int width;

    BitmapItem() {
    }

    /**
     * Example: a 5x5 source stretched to 12x9 gives halfW 2, halfH 2, midW 8 and midH 5. Each
     * output row is then 2 corner pixels, 8 centre pixels and 2 corner pixels, and the output has
     * 2 top rows, 5 middle rows and 2 bottom rows. A requested size smaller than the source is
     * raised to the source size.
     */
    static Image tileImage(Image image, int width, int height) {


        int outWidth = Math.max(image.getWidth(), width);
        int outHeight = Math.max(image.getHeight(), height);
        int[] out = new int[outWidth * outHeight];

        int halfW = image.getWidth() >> 1;
        int halfH = image.getHeight() >> 1;
        int rightW = image.getWidth() - halfW;
        int bottomH = image.getHeight() - halfH;
        int midW = outWidth - (halfW << 1);
        int midH = outHeight - (halfH << 1);

        int cornerSize;
        int[] leftCorner = new int[cornerSize = halfW * halfH];
        int[] middleEdge = new int[halfH];
        int[] rightCorner = new int[cornerSize];

        int outPos = 0;
        int srcPos = 0;

        image.getRGB(leftCorner, 0, halfW, 0, 0, halfW, halfH);
        image.getRGB(middleEdge, 0, 1, halfW, 0, 1, halfH);
        image.getRGB(rightCorner, 0, halfW, rightW, 0, halfW, halfH);

        for (int row = 0; row < halfH; ++row) {

            System.arraycopy(leftCorner, srcPos, out, outPos, halfW);
            int midPos = outPos + halfW;

            DirectMessage.fillInts(middleEdge[row], out, midPos, midW);

            int rightPos = midPos + midW;

            System.arraycopy(rightCorner, srcPos, out, rightPos, halfW);

            srcPos += halfW;
            outPos = rightPos + halfW;
        }
        // Only the first row read here is used: it becomes topRow, the template that is repeated
        // midH times for the middle band.
        image.getRGB(leftCorner, 0, halfW, 0, halfH, halfW, halfH);
        image.getRGB(middleEdge, 0, 1, halfW, halfH, 1, 1);
        image.getRGB(rightCorner, 0, halfW, rightW, halfH, halfW, halfH);

        int[] topRow = new int[outWidth];

        System.arraycopy(leftCorner, 0, topRow, 0, halfW);

        DirectMessage.fillInts(middleEdge[0], topRow, halfW, (short) midW);

        System.arraycopy(rightCorner, 0, topRow, halfW + midW, halfW);

        int rowLength = topRow.length;
        short repeatCount = (short) midH;

        int rowLen = rowLength;
        int rowBase = outPos;
        int[] dst = out;
        int[] src = topRow;
        int dstPos = rowBase;
        int copyLen = rowLen;

        // Fills the middle band by doubling. Rows are copied only at the highest set bit of
        // repeatCount: first the template row, then blocks that double in size each time. For midH
        // 5 (binary 101) the highest bit is 2, giving 1 + 1 + 2 = 4 rows, and the arraycopy below
        // adds the last row. With midH 0 no bit matches and the final copy has length 0.
        for (int bit = 0; bit < 32; ++bit) {
            if (repeatCount >> bit == 1) {
                System.arraycopy(src, 0, dst, dstPos, rowLen);
                dstPos += rowLen;
                for (int k = 1; k <= bit; ++k) {
                    System.arraycopy(dst, rowBase, dst, dstPos, copyLen);
                    dstPos += copyLen;
                    copyLen <<= 1;
                }
            }
        }

        System.arraycopy(dst, rowBase, dst, dstPos, rowLen * repeatCount - (dstPos - rowBase));
        int bottomPos = outPos + topRow.length * midH;

        image.getRGB(leftCorner, 0, halfW, 0, bottomH, halfW, halfH);
        image.getRGB(middleEdge, 0, 1, halfW, bottomH, 1, halfH);
        image.getRGB(rightCorner, 0, halfW, rightW, bottomH, halfW, halfH);

        int bottomSrcPos = 0;
        for (int row2 = 0; row2 < halfH; ++row2) {

            System.arraycopy(leftCorner, bottomSrcPos, out, bottomPos, halfW);
            int midPos2 = bottomPos + halfW;

            DirectMessage.fillInts(middleEdge[row2], out, midPos2, midW);

            int rightPos2 = midPos2 + midW;

            System.arraycopy(rightCorner, bottomSrcPos, out, rightPos2, halfW);

            bottomSrcPos += halfW;
            bottomPos = rightPos2 + halfW;
        }
        return Image.createRGBImage(out, outWidth, outHeight, true);
    }

    BitmapItem(int color, int height, int width) {
        this.color = color;
        this.height = height;
        this.width = width;
        // Any bits above the low 24 send painting through a one-pixel-wide image of the full
        // colour, so the alpha byte is kept. Otherwise fillRect is used, which takes only the RGB
        // bits.
        if ((this.color & ~0xFFFFFF) != 0) {

            int[] pixels = new int[this.height];
            DirectMessage.fillInts(this.color, pixels, 0, this.height);
            image = Image.createRGBImage(pixels, 1, this.height, true);
        }
    }

    public final int getHeight2() {
        return height;
    }

    public final Drawable childAt(int width, int height) {
        return ImageCache.createFill(color, width, height);
    }

    public final int getWidth2() {
        return width;
    }

    public final void paintRegion(int x, int y, Graphics graphics) {
        if (image != null) {
            TwitterUser.tileHorizontally(graphics, image, x, y, width);
        } else {
            graphics.setColor(color);
            graphics.fillRect(x, y, width, height);
        }
    }
}
