/*
 * Shows a number followed by a caption on one line. The number's column is reserved at the width
 * of a seven-digit sample, so the caption does not shift as the count changes. Setting the count
 * to -1 hides the number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class CountRow extends Panel {

    private TextLabel countLabel;
    private TextLabel valueLabel;
    private TextBuffer widthSample;

    public CountRow(String value) {
        widthSample = new TextBuffer("0000000");
        countLabel = new TextLabel(new StringBuffer().append("").append(0).toString(), Fonts.fontMediumLink);
        valueLabel = new TextLabel(value, Fonts.fontMedium);
        // Width is a large margin, the reserved number column, a double large gap and the caption
        // width. Height comes from the number label alone.
        width = Sizes.getLargeSize() + countLabel.getStyle().textWidth(widthSample) + (Sizes.getLargeSize() << 1) + valueLabel.getWidth2();
        height = countLabel.getHeight2();
    }

    public final void setCount(int count) {
        countLabel.setText(new StringBuffer().append("").append(count).toString());
    }

    public final void paint(Graphics graphics) {
        if (!countLabel.getText().equals("-1")) {
            countLabel.paint(graphics);
        }
        valueLabel.paint(graphics);
    }

    public final void setX(int x) {
        super.setX(x);
        countLabel.setX(x + Sizes.getLargeSize());
        valueLabel.setX(x + Sizes.getLargeSize() + countLabel.getStyle().textWidth(widthSample) + (Sizes.getLargeSize() << 1));
    }

    public final void setY(int y) {
        super.setY(y);
        countLabel.setY(y);
        valueLabel.setY(y);
    }
}
