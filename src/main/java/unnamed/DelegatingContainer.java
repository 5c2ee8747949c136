package unnamed;

/**
 * DelegatingContainer : Spatial Container Implementation.
 * 
 */
public abstract class DelegatingContainer extends WidgetContainer {

	private SpatialNavigator grid;

	public DelegatingContainer() {
		super();
		// All key handling, focus and cell linking are passed on to this navigator.
		grid = new SpatialNavigator((byte) 0);
	}

	/* The Delegate method for the container layout */

	public final void addChild(final Panel item) {
		super.addChild(item);
	}

	public final void clearItems() {
		super.clearItems();
	}

	/**
	 * Key results come straight from the navigator, so this container adds no handling of its own.
	 */
	public final int handleKey(int keyCode) {
		return grid.handleKey(keyCode);
	}

	public int keyReleased(int keyCode) {
		return grid.keyReleased(keyCode);
	}

	public final int keyPressed(int keyCode) {
		return grid.keyPressed(keyCode);
	}

	protected final void onFocusChanged(boolean gotIt) {
		grid.setFocused(gotIt);
	}

	/**
	 * These cell methods only forward to the navigator; each name matches the navigator call made,
	 * not the container's children.
	 */
	public final void insertCell(final FocusableWidget disabled) {
		grid.disableItem(disabled);
	}

	public final void addCell(final FocusableWidget enabled) {
		grid.enableItem(enabled);
	}

	public final void appendCell(final FocusableWidget linked) {
		grid.setFocusedItem(linked);
	}

	public final void removeCell(final FocusableWidget focused) {
		grid.focusItem(focused);
	}

	public final void insertCell(final FocusableWidget[] column) {
		grid.linkColumn(column);
	}

	public final void addAllCells(final FocusableWidget[] row) {
		grid.linkRow(row);
	}

	public final void addGrid(final FocusableWidget[][] gridLinked) {
		grid.linkGrid(gridLinked);
	}

	public final void replaceCell(final FocusableWidget cellToReplace, final FocusableWidget newCell, final int linkValue) {
		grid.linkItems(cellToReplace, newCell, linkValue);
	}

	public final void swapCells(final FocusableWidget cellA, final FocusableWidget cellB) {
		grid.setLinkDown(cellA, cellB);
	}

	public final FocusableWidget getSelected() {
		return grid.getFocusedItem();
	}

	public final void setFocusTarget(final FocusableWidget target) {
		super.setFocusTarget(target);
		grid.setFocusedItem(target);
	}

	public final void clearChildren() {
		super.clearChildren();
		// The navigator is reset together with the children so it keeps no links to widgets that
		// were removed.
		grid.reset();
	}

}
