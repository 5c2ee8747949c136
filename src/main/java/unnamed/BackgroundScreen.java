package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BackgroundScreen extends BaseScreen {
    public BackgroundScreen() {
        setFocusable(false);
        setPreferredHeight(53);
    }

    public final void paintBackground(Graphics g) {
        g.setColor(-1);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(-3355444);
        g.drawLine(0, 5, this.getWidth(), 5);
    }

    protected final void onLayoutDone() {
    }

    /**
     * This stores the given row height into the inherited width field.
     */
    protected final void setRowHeight(int h) {
        this.width = h;
    }
}
