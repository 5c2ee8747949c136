/*
 * Shows one run of text in a panel and works out its width lazily. Changing the text, the line
 * limit or the style to an incompatible one sets dirty. paint and getWidth2 re-run layout before
 * they use the width. Every public method is synchronized on the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Panel {

    private TextFont style;
    private int lineLimit = 0;//0 means entire width
    /**
     * True when width no longer matches text, lineLimit or style.
     */
    private boolean dirty;
    private TextBuffer text;
    private boolean wrap = true;

    public TextLabel() {
        // height is set again from TextFont.instance, the same value the other constructor sets.
        this(TextFont.instance);
        height = style.getLineHeight();
    }

    public TextLabel(TextFont initialStyle) {
        text = TextBuffer.EMPTY;
        dirty = true;
        style = initialStyle;
        height = style.getLineHeight();
    }

    public TextLabel(String value) {
        this(value, TextFont.instance);
    }

    public TextLabel(String value, TextFont initialStyle) {
        dirty = true;
        style = initialStyle;
        height = style.getLineHeight();
        text = new TextBuffer(value);
    }

    public final synchronized void paint(Graphics g) {
        if (dirty) {
            layout();
        }
        // Draws at the panel's own x and y with the current style.
        TextLayout.drawLine(g, text, x, y, style);
    }

    public final synchronized String getText() {
        return text.getText();
    }

    public final synchronized void setText(String value) {
        // A null value throws NullPointerException. Equal text keeps the current layout.
        if (value.equals(text.getText())) {//same text so no layout
            return;
        }
        else {//text changed
            text = new TextBuffer(value);
            dirty = true;
        }
    }

    public final synchronized void setLineLimit(int limit) {
        if (lineLimit != limit) {
            lineLimit = limit;
            dirty = true;
        }
    }

    public final synchronized TextFont getStyle() {
        return style;
    }

    public final synchronized void setStyle(TextFont newStyle) {
        // A compatible style replaces the old one but keeps the height and the layout.
        if (!newStyle.isCompatible(style)) {
            height = newStyle.getLineHeight();
            dirty = true;
        }
        style = newStyle;
    }

    public final synchronized int getWidth2() {
        if (dirty) {
            layout();
        }
        return width;
    }

    private synchronized void layout() {
        // Cleared first; the width is recomputed below in the same locked call.
        dirty = false;
        if (lineLimit > 0) {
            // truncate returns the width used when a line limit is set.
            width = text.truncate(lineLimit, 0, style, wrap);
        }
        else {
            width = style.textWidthFrom(text, 0);
        }
    }

    public final synchronized void refresh() {
        this.setLineLimit(lineLimit);
    }
}
