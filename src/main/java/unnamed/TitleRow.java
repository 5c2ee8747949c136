/*
 * Draws a non-focusable header row: a filled background, a text label, and a one-pixel line along
 * its bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class TitleRow extends ListRow {
	private TextLabel titleBar = new TextLabel("mTweet v 1.31", Fonts.fontText);

	public TitleRow() {
		setFocusable(false);
		titleBar.setY(Sizes.getLargeSize());
	}

	protected final void paintContent(Graphics g) {
		g.setColor(0xFFFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		titleBar.paint(g);
		g.setColor(0xFFCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	protected final void layoutContent(int wid) {
		width = wid;
		// The label's right edge sits two large sizes in from the right. Its top is one large size
		// down, so the height leaves the same margin below it.
		titleBar.setX(wid - titleBar.getWidth2() - (Sizes.getLargeSize() << 1));
		setHeight(titleBar.getY() + titleBar.getHeight2() + Sizes.getLargeSize());
	}

	protected final void releaseContent() {
		/* DO NOTHING */
	}
}
