import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Build-time tool, not part of the build: renders the bitmap fonts read by BitmapFont (*.mpf) and
 * the character table read by FontCharTable (charactersProperties.mpp) from DejaVu Sans (Debian
 * package fonts-dejavu-core), at the pixel size in each name. Antialiasing is off, so each pixel
 * is on or off.
 *
 * Usage: java tools/FontGen.java src/main/resources/font
 */
public class FontGen {
    static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";

    // Ranges: printable ASCII, Latin-1 and Latin Extended-A, Greek capitals, dashes and quotes,
    // bullet, ellipsis, euro sign
    static final char[][] RANGES = { { 0x21, 0x7E }, { 0xA0, 0x17F }, { 0x391, 0x3A9 },
            { 0x2013, 0x201E }, { 0x2022, 0x2022 }, { 0x2026, 0x2026 }, { 0x20AC, 0x20AC } };

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "src/main/resources/font");
        dir.mkdirs();
        write(dir, "Arial10", DEJAVU + "DejaVuSans.ttf", 10);
        write(dir, "Arial10Bold", DEJAVU + "DejaVuSans-Bold.ttf", 10);
        write(dir, "Arial10Italic", DEJAVU + "DejaVuSans-Oblique.ttf", 10);
        write(dir, "Arial12", DEJAVU + "DejaVuSans.ttf", 12);
        write(dir, "Arial12Bold", DEJAVU + "DejaVuSans-Bold.ttf", 12);
        write(dir, "Arial24", DEJAVU + "DejaVuSans.ttf", 24);
        write(dir, "Lucida12", DEJAVU + "DejaVuSans.ttf", 12);
        write(dir, "Lucida16", DEJAVU + "DejaVuSans.ttf", 16);
        writeCharTable(new File(dir, "charactersProperties.mpp"));
    }

    // One range over the whole BMP, every character class 0 with flag 0xA0 (always the normal gap)
    static void writeCharTable(File file) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(1);
        out.writeUTF("all");
        out.writeChar(0x0000);
        out.writeChar(0xFFFF);
        for (int c = 0; c <= 0xFFFF; c++) {
            out.writeByte(0xA0);
        }
        out.close();
    }

    static void write(File dir, String name, String path, int size) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(path)).deriveFont((float) size);
        // Each glyph is drawn in a square cell four sizes wide with its baseline two sizes down.
        // At size 12 the cell is 48x48 with the baseline at row 24, which leaves room above for
        // accents and below for descenders.
        int base = size * 2, cell = size * 4;
        FontMetrics fm = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), font).getFontMetrics();
        // The line is made tall enough for the highest accent and the lowest descender, so no
        // glyph is drawn outside it.
        int ascent = fm.getAscent(), descent = fm.getDescent();
        for (int r = 0; r < RANGES.length; r++) {
            // The loop uses a char counter, so a range ending at 0xFFFF would never end.
            for (char c = RANGES[r][0]; c <= RANGES[r][1]; c++) {
                int[] rows = inkRows(render(font, c, base, cell), fm.charWidth(c), cell);
                if (font.canDisplay(c) && rows != null) {
                    // This raises the metrics to the ink extents. At size 12, ink from row 9 to
                    // row 28 gives an ascent of at least 15 and a descent of at least 5.
                    ascent = Math.max(ascent, base - rows[0]);
                    descent = Math.max(descent, rows[1] + 1 - base);
                }
            }
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name + ".mpf")));
        out.writeUTF(name);
        out.writeShort(ascent);            // read as "height", returned by getAscent()
        out.writeShort(ascent + descent);  // read as "ascent", returned by getLineHeight()
        out.writeShort(fm.charWidth(' '));
        out.writeShort(0);                 // gap: the advance is all in the glyph width
        out.writeInt(RANGES.length);
        out.write(new byte[RANGES.length * 12]);   // index, skipped by the reader
        for (int r = 0; r < RANGES.length; r++) {
            char first = RANGES[r][0], last = RANGES[r][1];
            out.writeInt(last - first + 1);
            out.writeChar(first);
            out.writeChar(last);
            for (char c = first; c <= last; c++) {
                int w = fm.charWidth(c);
                BufferedImage img = render(font, c, base, cell);
                int[] rows = inkRows(img, w, cell);
                if (!font.canDisplay(c) || w <= 0) {
                    out.write(new byte[] { 0, 0, 0, 0 });   // no glyph: width 0, skipped when drawn
                    continue;
                }
                if (rows == null) {
                    // A blank glyph with a width, such as the space, becomes one empty row at the
                    // baseline.
                    rows = new int[] { base, base };
                }
                int top = rows[0], h = rows[1] - rows[0] + 1;
                // The glyph is packed row by row, most significant bit first, and rounded up to
                // whole ints. A 7x9 glyph is 63 bits, which makes 2 ints.
                int[] bits = new int[(w * h + 31) / 32];
                for (int i = 0; i < w * h; i++) {
                    // A new image is all black, so only the blue channel is tested: above 127
                    // counts as ink.
                    if ((img.getRGB(i % w, top + i / w) & 0xFF) > 127) {
                        bits[i >> 5] |= 0x80000000 >>> (i & 31);
                    }
                }
                // Width, height and word count are each written as one byte, so they are kept at
                // 127 or below.
                if (bits.length > 127 || w > 127) {
                    throw new IllegalStateException(name + " glyph too large: " + c);
                }
                // This is the glyph's top row measured from the top of the line. It is never
                // negative, because ascent was raised to at least base - top for every drawn
                // glyph.
                out.writeByte(top - base + ascent);
                out.writeByte(w);
                out.writeByte(h);
                out.writeByte(bits.length);
                for (int i = 0; i < bits.length; i++) {
                    out.writeInt(bits[i]);
                }
            }
        }
        out.close();
    }

    static BufferedImage render(Font font, char c, int base, int cell) {
        BufferedImage img = new BufferedImage(cell, cell, BufferedImage.TYPE_INT_RGB);
        graphics(img, font).drawString(String.valueOf(c), 0, base);
        return img;
    }

    // First and last row with ink inside the advance width, or null for a blank glyph
    static int[] inkRows(BufferedImage img, int w, int cell) {
        int[] rows = null;
        for (int y = 0; y < cell; y++) {
            // Ink beyond the advance width, such as italic overhang, is ignored.
            for (int x = 0; x < Math.min(w, cell); x++) {
                if ((img.getRGB(x, y) & 0xFF) > 127) {
                    if (rows == null) {
                        rows = new int[] { y, y };
                    }
                    rows[1] = y;
                }
            }
        }
        return rows;
    }

    static Graphics2D graphics(BufferedImage img, Font font) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // With fractional metrics off, charWidth gives whole pixels that match the bitmap.
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setFont(font);
        return g;
    }
}
