package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FillerRow extends ListRow {
    public FillerRow() {
        // Not focusable, so focus passes over this closing row.
        setFocusable(false);
        // Fixed height of 53, whatever the width.
        setHeight(53);
    }

    public final void paintContent(Graphics g) {
        g.setColor(-1);
        g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        g.setColor(-3355444);
        // The separator is drawn 5 pixels below the top, not at the bottom like message rows.
        g.drawLine(0, 5, this.getWidth2(), 5);
    }

    protected final void releaseContent() {
    }

    /**
     * Takes the row width.
     */
    protected final void layoutContent(int h) {
        this.width = h;
    }
}
