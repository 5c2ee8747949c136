/*
 * Lays out one image button centred across the row, with a small gap above and below, over a white
 * fill, and makes it the row's only focusable item, focused at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Screen showing a single item, centred horizontally.
 */
public final class CenteredItemRow extends ListRow {
	private ImageButton header;

	public CenteredItemRow(ImageButton header) {
		this.header = header;
	}

	public final synchronized void releaseContent() {
	}

	protected final void paintContent(Graphics g) {
		g.setColor(0xFFFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		header.paint(g);
	}

	protected final void layoutContent(int width) {
		this.width = width;
		int smallSize = Sizes.getSmallSize();
		// Half the row width minus half the button width; a width of 240 and a button of 100 gives
		// 120 - 50 = 70.
		int shift = (this.width >> 1) - (this.header.getWidth2() >> 1);
		this.header.setX(shift);
		this.header.setY(smallSize);
		this.height = smallSize + this.header.getHeight2()
				+ Sizes.getSmallSize();
		this.getNavigator().linkRow(new FocusableWidget[] {
				this.header, });

		this.getNavigator().setFocusedItem(this.header);
	}
}
