package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * TextRow : Non-focusable item that shows a block of text on a white background
 * with a separator line at the bottom.
 *
 */
public final class TextRow extends ListRow {

	/**
	 * Null until layoutContent runs, and again after releaseContent.
	 */
	private TextLabel textBlock;
	private String text;

	public TextRow(final String text) {
		super();
		this.text = text;
		setFocusable(false);
	}

	/**
	 * Only stores the text; the label shows it only after layoutContent rebuilds textBlock.
	 */
	public final void setText(final String text) {
		this.text = text;
	}

	public final synchronized void releaseContent() {
		textBlock = null;
	}

	protected final void paintContent(final Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth2(), getHeight2());

		// layoutContent must run before painting, since textBlock is null after construction and after
		// releaseContent.
		textBlock.paint(g);

		g.setColor(0xcccccc);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	protected final void layoutContent(final int width) {
		this.width = width;

		// Half of the small size is used as the top margin.
		final int smallMargin = Sizes.getSmallSize() >> 1;
		final int largeSize = Sizes.getLargeSize();

		final TextRow self = this;
		// rebuild the text block when missing or when the available width changed
		if (textBlock == null || self.textBlock.getWidth2() != self.width - largeSize) {
			self.textBlock = new TextLabel("", Fonts.fontBoldMedium);
			// self.text must not be null, because TextLabel.setText calls equals on it.
			self.textBlock.setText(self.text);
		}

		// The label is indented by the large size and sits below the top margin.
		self.textBlock.setX(largeSize);
		self.textBlock.setY(smallMargin);

		// The height is the top margin plus the text plus three small sizes, leaving room below
		// for the separator line.
		height = smallMargin + textBlock.getHeight2() + Sizes.getSmallSize() * 3;
	}

}
