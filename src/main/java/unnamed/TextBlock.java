package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped at word boundaries into lines of the width; the lines are laid out again before the
 * next paint or height query after any change.
 */
public final class TextBlock extends Panel {

    private TextFont font;
    private String value = "";
    private TextBuffer text = TextBuffer.EMPTY;
    /**
     * One x offset per laid-out line; every entry stays zero unless centering is on.
     */
    private int[] offsets = new int[1];
    private int maxHeight = 0;//0 means no limit
    private boolean centered;
    private boolean truncated;
    private boolean dirty = true;

    public TextBlock(TextFont font) {
        this(0, font);
    }

    public TextBlock(int width, TextFont font) {
        this.width = width;
        this.font = font;
    }

    public TextBlock(int width, TextFont font, String value) {
        this(width, font);
        setText(value);
    }

    public TextBlock(int width, int height, TextFont font) {
        this(width, font);
        this.maxHeight = height;
    }

    public final synchronized void setText(String value) {
        this.value = value;
        dirty = true;
    }

    /**
     * Centres every line in the width.
     */
    public final synchronized void setCentered() {
        centered = true;
        dirty = true;
    }

    /**
     * Lines below this height are dropped.
     */
    public final synchronized void setMaxHeight(int height) {
        maxHeight = height;
        dirty = true;
    }

    public final synchronized void setPreferredWidth(int width) {
        setWidth(width);
    }

    /**
     * Sets the width the lines wrap at.
     */
    public final synchronized void setWidth(int width) {
        this.width = width;
        dirty = true;
    }

    public final synchronized void setSingleLine() {
        setMaxHeight(font.getLineHeight());
    }

    /**
     * The last line kept takes the rest of the text and is cut with an ellipsis to the width.
     */
    public final synchronized void enableTruncation() {
        truncated = true;
        dirty = true;
    }

    public final synchronized int getHeight2() {
        if (dirty) {
            layout();
        }
        return height;
    }

    public final synchronized void paint(Graphics g) {
        if (dirty) {
            layout();
        }
        for (int i = 0; i < text.lineCount(); i++) {
            TextLayout.drawWrapped(g, text, i, 0, text.lineWidth(i), x + offsets[i], y + i * font.getLineHeight(), font);
        }
    }

    // Breaks after the last space that fits, at a newline, or inside a word longer than the width
    private void layout() {
        dirty = false;
        text = new TextBuffer(value);
        char[] chars = text.getChars();
        // Every pass of the loop below uses at least one char, so there are at most chars.length
        // lines. The extra slot holds the single empty line of an empty text.
        int[] ends = new int[chars.length + 1];
        int lines = 0;
        int start = 0;
        do {
            int end = start;
            int lastSpace = -1;
            // Measures the candidate line including the char at end, so a line never gets wider
            // than the width.
            while (end < chars.length && chars[end] != '\n' && font.textWidthRange(text, start, end + 1) <= width) {
                if (chars[end] == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < chars.length) {
                if (chars[end] == '\n') {
                    end++;
                } else if (lastSpace >= 0) {
                    end = lastSpace + 1;
                } else if (end == start) {
                    end++;
                }
            }
            ends[lines++] = end;
            start = end;
        } while (start < chars.length);
        // Example: line height 12 and maxHeight 30 with 5 lines gives 60 > 30, so 2 lines are
        // kept. Math.max keeps one line even when maxHeight is below one line height.
        if (maxHeight > 0 && lines * font.getLineHeight() > maxHeight) {
            lines = Math.max(1, maxHeight / font.getLineHeight());
            if (truncated) {
                // With truncation the last kept line runs to the end of the text, and truncate
                // then cuts it with the ellipsis.
                ends[lines - 1] = chars.length;
            }
        }
        int[] lineEnds = new int[lines];
        System.arraycopy(ends, 0, lineEnds, 0, lines);
        text.setLineEnds(lineEnds);
        if (truncated) {
            text.truncate(width, lines - 1, font, true);
        }
        offsets = new int[lines];
        for (int i = 0; centered && i < lines; i++) {
            offsets[i] = (width - font.textWidthFrom(text, i)) / 2;
        }
        // Only the kept lines count toward the height.
        height = lines * font.getLineHeight();
    }
}
