package unnamed;

/**
 * Positions one widget relative to another. Each method sets only the coordinates it names in its
 * setter calls.
 */
public final class CellLinker {
	/**
	 * Centers on y using heights. For a 100 tall anchor and a 30 tall widget, y becomes anchor y
	 * + 35. A larger widget gives a negative offset, and >> 1 rounds it down (-5 >> 1 = -3).
	 */
	public static void centerVertically(Bounds widget, Bounds anchor) {
		int size = widget.getHeight2();
		int anchorSize = anchor.getHeight2();
		int gap = anchorSize - size;
		widget.setY(anchor.getY() + (gap >> 1));
	}

	/**
	 * Centers on x using widths, rounding the same way.
	 */
	public static void centerHorizontally(Bounds widget, Bounds anchor) {
		int size = widget.getWidth2();
		int anchorSize = anchor.getWidth2();
		int gap = anchorSize - size;
		widget.setX(anchor.getX() + (gap >> 1));
	}

	/**
	 * Aligns left edges.
	 */
	public static void alignLeft(Bounds widget, Bounds anchor) {
		widget.setX(anchor.getX());
	}

	/**
	 * Aligns right edges.
	 */
	public static void alignRight(Bounds widget, Bounds anchor) {
		int size = widget.getWidth2();
		int anchorSize = anchor.getWidth2();

		widget.setX((anchor.getX() + anchorSize) - size);
	}

	/**
	 * Puts the widget's vertical middle at the given coordinate.
	 */
	public static void centerYAt(Bounds widget, int y) {
		widget.setY(y - (widget.getHeight2() >> 1));
	}

	/**
	 * Places the widget below anchor with a delta gap, left edges aligned.
	 */
	public static void placeBelow(Bounds widget, Bounds anchor, int delta) {
		int anchorSize = anchor.getHeight2();
		widget.setY(anchor.getY() + anchorSize + delta);
		widget.setX(anchor.getX());
	}

	/**
	 * Places the widget above anchor with a delta gap.
	 */
	public static void placeAbove(Bounds widget, Bounds anchor, int delta) {
		int height = widget.getHeight2();
		widget.setY((anchor.getY() - height) - delta);
		widget.setX(anchor.getX());
	}

	/**
	 * Places the widget to the left of anchor.
	 */
	public static void placeLeftOf(Bounds widget, Bounds anchor, int delta) {
		int size = widget.getWidth2();
		widget.setX((anchor.getX() - size) - delta);
		widget.setY(anchor.getY());
	}

	/**
	 * Places the widget to the right of anchor.
	 */
	public static void placeRightOf(Bounds widget, Bounds anchor, int delta) {
		int anchorSize = anchor.getWidth2();
		widget.setX(anchor.getX() + anchorSize + delta);
		widget.setY(anchor.getY());
	}

	/**
	 * Centres the widget on anchor both ways.
	 */
	public static void alignIn(Bounds widget, Bounds anchor) {
		centerHorizontally(widget, anchor);
		centerVertically(widget, anchor);
	}
}
