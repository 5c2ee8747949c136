/*
 * Forwards key events, focus changes, cell enabling and cell linking from this container to one
 * SpatialNavigator, which the constructor creates. The container itself keeps only child
 * management, which goes to WidgetContainer. Two methods update both sides. setFocusTarget first
 * sets the container's target and then the navigator's focused item. clearChildren first clears
 * the children and then resets the navigator. Every public method except keyReleased is final, so
 * subclasses cannot route any other input around the navigator.
 */
package unnamed;

/**
 * A container whose key handling, focus and cell links are passed on to a SpatialNavigator.
 */
public abstract class DelegatingContainer extends WidgetContainer {

	/**
	 * Assigned only in the constructor. Every key, focus and link call below reads it, so it is
	 * never null once construction ends.
	 */
	private SpatialNavigator navigator;

	public DelegatingContainer() {
		super();
		navigator = new SpatialNavigator((byte) 0);
	}

	/* The Delegate method for the container layout */

	public final void addChild(final Panel item) {
		super.addChild(item);
	}

	public final void clearItems() {
		super.clearItems();
	}

	/**
	 * The return value is whatever the navigator returns, and the container adds no key handling
	 * of its own.
	 */
	public final int handleKey(int keyCode) {
		return navigator.handleKey(keyCode);
	}

	public int keyReleased(int keyCode) {
		return navigator.keyReleased(keyCode);
	}

	public final int keyPressed(int keyCode) {
		return navigator.keyPressed(keyCode);
	}

	/**
	 * The container's focus gain or loss is passed on unchanged as a flag.
	 */
	protected final void onFocusChanged(boolean gotIt) {
		navigator.setFocused(gotIt);
	}

	public final void disableCell(final FocusableWidget widget) {
		navigator.disableItem(widget);
	}

	public final void enableCell(final FocusableWidget widget) {
		navigator.enableItem(widget);
	}

	public final void setFocusedCell(final FocusableWidget widget) {
		navigator.setFocusedItem(widget);
	}

	public final void focusCell(final FocusableWidget widget) {
		navigator.focusItem(widget);
	}

	/**
	 * The arrays go to the navigator as given, and each linking method only forwards its
	 * arguments.
	 */
	public final void linkColumn(final FocusableWidget[] column) {
		navigator.linkColumn(column);
	}

	public final void linkRow(final FocusableWidget[] row) {
		navigator.linkRow(row);
	}

	public final void linkGrid(final FocusableWidget[][] grid) {
		navigator.linkGrid(grid);
	}

	public final void linkCells(final FocusableWidget from, final FocusableWidget to, final int direction) {
		navigator.linkItems(from, to, direction);
	}

	public final void linkDown(final FocusableWidget upper, final FocusableWidget lower) {
		navigator.setLinkDown(upper, lower);
	}

	public final FocusableWidget getSelected() {
		return navigator.getFocusedItem();
	}

	/**
	 * The superclass records the target before the navigator's focused item is set, so both point
	 * at the same widget.
	 */
	public final void setFocusTarget(final FocusableWidget target) {
		super.setFocusTarget(target);
		navigator.setFocusedItem(target);
	}

	/**
	 * The navigator is reset only after the superclass drops its children. clearItems does not
	 * reset it.
	 */
	public final void clearChildren() {
		super.clearChildren();
		navigator.reset();
	}

}
