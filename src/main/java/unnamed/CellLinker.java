package unnamed;

/**
 * Positions one widget relative to another. Each method sets only the coordinates it names in its
 * setter calls.
 */
public final class CellLinker {
	/**
	 * Centers on y using heights. For a 100 tall browser and a 30 tall widget, y becomes browser y
	 * + 35. A larger widget gives a negative offset, and >> 1 rounds it down (-5 >> 1 = -3).
	 */
	public static void centerHorizontally(Bounds widget, Bounds browser) {
		int par = widget.getHeight2();
		int corner = browser.getHeight2();
		int right = corner - par;
		widget.setY(browser.getY() + (right >> 1));
	}

	/**
	 * Centers on x using widths, rounding the same way.
	 */
	public static void centerVertically(Bounds widget, Bounds browser) {
		int par = widget.getWidth2();
		int corner = browser.getWidth2();
		int right = corner - par;
		widget.setX(browser.getX() + (right >> 1));
	}

	/**
	 * Aligns left edges.
	 */
	public static void alignTop(Bounds widget, Bounds browser) {
		widget.setX(browser.getX());
	}

	/**
	 * Aligns right edges.
	 */
	public static void alignBottom(Bounds widget, Bounds browser) {
		int par = widget.getWidth2();
		int corner = browser.getWidth2();

		widget.setX((browser.getX() + corner) - par);
	}

	/**
	 * Puts the widget's vertical middle at the given coordinate.
	 */
	public static void centerXAt(Bounds widget, int x) {
		widget.setY(x - (widget.getHeight2() >> 1));
	}

	/**
	 * Places the widget below browser with a delta gap, left edges aligned.
	 */
	public static void placeRight(Bounds widget, Bounds browser, int delta) {
		int right = browser.getHeight2();
		widget.setY(browser.getY() + right + delta);
		widget.setX(browser.getX());
	}

	/**
	 * Places the widget above browser with a delta gap.
	 */
	public static void placeLeft(Bounds widget, Bounds browser, int delta) {
		int delta2 = widget.getHeight2();
		widget.setY((browser.getY() - delta2) - delta);
		widget.setX(browser.getX());
	}

	/**
	 * Places the widget to the left of browser.
	 */
	public static void placeAbove(Bounds widget, Bounds browser, int delta) {
		int right = widget.getWidth2();
		widget.setX((browser.getX() - right) - delta);
		widget.setY(browser.getY());
	}

	/**
	 * Places the widget to the right of browser.
	 */
	public static void placeBelow(Bounds widget, Bounds browser, int delta) {
		int right = browser.getWidth2();
		widget.setX(browser.getX() + right + delta);
		widget.setY(browser.getY());
	}

	/**
	 * Centres the widget on browser both ways.
	 */
	public static void alignIn(Bounds widget, Bounds browser) {
		centerVertically(widget, browser);
		centerHorizontally(widget, browser);
	}
}
