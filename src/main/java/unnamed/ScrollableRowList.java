package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of ListRow rows drawn through a window of height h. The view is described by
 * rowState: firstVisible, the pixels of that row scrolled off the top (offset), lastVisible, the
 * focus row and the selected row.
 */
public final class ScrollableRowList extends FocusableWidget {
	private int headerSpacing = 1, footerSpacing = 1, scrollDirection;
	private PageLoadTask preparerTask = new PageLoadTask(this, "RowPreparerTask");
	private RowListState rowState;
	private BlankItem scrollBar = new BlankItem();
	private WeakReference selfRef = new WeakReference(this);
	/**
	 * Pixels moved per key press inside a row taller than the window, scaled by the screen's X
	 * factor once at class load.
	 */
	private static final int scrollAmount=TwitterUser.scaleX(30);
	private boolean needsLayout, hasSelection;

	public ScrollableRowList(byte unused) {
		this();
	}

	/**
	 * The height is set to 0 here; setHeight changes it later.
	 */
	private ScrollableRowList(RowListState stack) {
		height = 0;
		setRowState(stack);
	}

	private ScrollableRowList() {
		this(new RowListState());
	}

	public final void setHeight(int newHeight) {
		height = newHeight;
		// Calling the setters again with the current position makes any position-dependent state
		// update for the new height.
		setX(getX());
		setY(getY());
	}

	public final synchronized void onFocusChanged(boolean gotFocus) {
		if(rowState != null && rowState.selectedItem != null)
			rowState.selectedItem.setFocused(gotFocus);
	}

	public final synchronized RowListState getRowState() {
		return rowState;
	}

	/**
	 * The outgoing state's pending work is stopped before switching. Every row gets this list's
	 * weak self reference, so rows can reach the list without keeping it alive. The selected row's
	 * focus follows this widget's focus.
	 */
	private synchronized void setRowState(RowListState newState) {
		if(rowState != null) {
			stopPending();
			if(newState.selectedItem != null)
				newState.selectedItem.setFocused(false);
		}
		rowState=newState;
		if(newState != null) {
			int i;
			for(i = 0; i < newState.rows.getItemCount(); i++)
				((ListRow)newState.rows.getItem(i)).setOwner(selfRef);
			if(newState.selectedItem != null) {
				newState.selectedItem.setFocused(isFocused());
			}
		}
	}

	//The width of the viewer, at which the rows are laid out
	public final synchronized void setWidth(int newWidth) {
		// A new width invalidates preloaded rows, so pending work is cancelled first.
		stopPending();
		width = newWidth;
	}

	//lays out the visible rows before painting them
	public final synchronized void paint(Graphics g) {
		// The caller's clip is saved and put back afterwards, so the scroll bar is not clipped to
		// the row area.
		SizedPanel oldClip = new SizedPanel(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		TwitterUser.setClipRegion(g,this);
		if(rowState.rows.getItemCount() > 0) {
			layoutRows();
			for(int i = rowState.firstVisible; i <= rowState.lastVisible; i++) {
				getRow(i).paint(g);
			}
		} else {
			// With no rows there is nothing to scroll either way.
			needsLayout=false;
			hasSelection=false;
		}
		TwitterUser.setClipRegion(g,oldClip);
		scrollBar.paint(g);
	}

	private synchronized void layoutRows() {
		ListRow screen;
		int i, y;
		// With nothing selected, the first focusable row within one window height of firstVisible
		// becomes selected.
		if(rowState.selectedItem == null) {
			i = rowState.firstVisible;
			for(y = 0; y < getHeight2()&& i <rowState.rows.getItemCount(); i++) {
				screen=getRow(i);
				if(screen.isFocusable()) {
					setSelectedIndex(i);
					break;
				}
				screen.prepareIfNeeded(getWidth2());
				y+=screen.getHeight2();
			}
		}
		int oldFirst = rowState.firstVisible;
		int oldLast = rowState.lastVisible;
		int count = rowState.rows.getItemCount();
		i = rowState.firstVisible;
		// runner is the screen y of the next row's top. The first row starts offset pixels above
		// the window.
		int runner = getY() - rowState.offset;
		int windowBottom = getY() + getHeight2();
		int offset = rowState.offset;
		ListRow row = rowState.getRow(rowState.firstVisible);
		row.prepareIfNeeded(getWidth2());
		row.setX(getX());
		row.setY(runner);
		runner += row.getHeight2();
		i++;
		// For example, with y=0, h=100 and offset=20, an 80-pixel first row ends at 60 and leaves
		// 40 pixels for the following rows.
		if(runner == windowBottom) { // first row lines up to the bottom exactly
			if(offset > 0)
				row.setVisibleRange(offset, row.getHeight2());
			else
				row.resetVisibleRange();
		} else if(runner <= windowBottom) { // first row ends above the bottom, more rows fit
			if(offset > 0)
				row.setVisibleRange(offset, row.getHeight2());
			else
				row.resetVisibleRange();
			while(i < count) {
				row = rowState.getRow(i);
				row.prepareIfNeeded(getWidth2());
				row.setX(getX());
				row.setY(runner);
				row.prepareIfNeeded(getWidth2());
				y = row.getHeight2();
				runner += y;
				if(runner >= windowBottom) {
					// This keeps only the part above windowBottom. For example, a 30-pixel row
					// ending 10 pixels below the window is clipped to 20.
					y = y - (runner - windowBottom);
					if(y < row.getHeight2())
						row.setVisibleRange(0, y);
					else
						row.resetVisibleRange();
					i++;
					break;
				} else {
					row.resetVisibleRange();
					i++;
				}
			} // end window not full and more to position
		} else {
			// The first row alone overflows the window, so it is clipped at both the top and the
			// bottom.
			row.setVisibleRange(offset, row.getHeight2() - (runner - windowBottom));
		}
		// The loop stops one past the last positioned row.
		i--; // i is the current last visible
		// Visibility 2 is set on rows that left the view on the side opposite the scroll, and on the
		// run of visibility-1 rows just beyond them.
		if(scrollDirection == 2) {
			for(y = oldFirst - 1; y >= oldFirst; y--)
				getRow(y).visibility = 2;
			for(y = oldFirst - 1; y >= 0; y--) {
				if(getRow(y).visibility == 1)
					getRow(y).visibility = 2;
				else
					break;
			}
		} else if(scrollDirection == 1){
			for(y = i + 1; y <= oldLast; y++)
				getRow(y).visibility = 2;
			for(y = oldLast + 1; y < rowState.rows.getItemCount(); y++) {
				if(getRow(y).visibility == 1)
					getRow(y).visibility = 2;
				else
					break;
			}
		}
		rowState.firstVisible = oldFirst;
		rowState.lastVisible = i;

		// Here hasSelection means "scrolled away from the top", which is what allows consumeOffset
		// to pull content down.
		if(rowState.firstVisible > 0 || rowState.offset > 0)
			hasSelection = true;
		else
			hasSelection = false;
		// If the last row ends above the window bottom, the view is pulled back by the gap and
		// laid out again, so there is no blank space at the end.
		if(i == count - 1 && runner <= windowBottom) {
			needsLayout = false;
			if(runner < windowBottom) {
				offset = windowBottom - runner;
				if(hasSelection && consumeOffset(offset)) {
					layoutRows();
					return;
				}
			}
		} else {
			needsLayout = true;
		}
		// A selection that has scrolled out of view is dropped. Index 0 is never dropped by this
		// check.
		if(rowState.selectedIndex > 0 && (rowState.selectedIndex < rowState.firstVisible || rowState.selectedIndex > rowState.lastVisible)) {
			rowState.selectedItem.setFocused(false);
			rowState.selectedItem = null;
			rowState.selectedIndex = -1;
		}
	}

	/**
	 * Scrolls toward the top by amount pixels, moving firstVisible back through earlier rows as
	 * needed. It stops at row 0 with offset 0 and returns false only when already at the top.
	 */
	final synchronized boolean consumeOffset(int amount) {
		ListRow screen;
		int consumed, row;

		// already scrolled to the top
		if(!hasSelection)
			return false;
		if(rowState.offset >= amount) {
			rowState.offset -= amount;
			return true;
		}
		consumed = rowState.offset;
		row = rowState.firstVisible;
		while(consumed < amount) {
			row--;
			if(row < 0) { // no more rows?
				rowState.firstVisible = 0;
				rowState.offset = 0;
				return true;
			} else {
				screen=getRow(row);
				screen.prepareIfNeeded(getWidth2());
				consumed += screen.getHeight2();
			}
		}
		// For example, with offset 5, amount 30 and a 40-pixel previous row, consumed becomes 45
		// and the new offset is 15 into that row.
		int newOffset = consumed - amount;
		rowState.firstVisible = row;
		rowState.offset = newOffset;
		return true;
	}

	//This makes the timeline scroll "up"
	final synchronized boolean extendOffset(int amount) {
		ListRow screen;
		// needsLayout is true only when content extends past the window bottom, so there is
		// nowhere further to scroll otherwise.
		if(!needsLayout)
			return false;
		int offs = rowState.offset;

		getCurrentRow().prepareIfNeeded(getWidth2());
		int remaining = getCurrentRow().getHeight2() - offs;
		// The amount passes the end of the first visible row, so the leftover is carried through
		// the rows below. The last row absorbs whatever remains.
		if(remaining <= amount) {
			int left = amount - remaining;
			int row = rowState.firstVisible;
			while(row < rowState.rows.getItemCount()-1) {
				row++;
				screen=getRow(row);
				screen.prepareIfNeeded(getWidth2());
				int height = screen.getHeight2();
				if(left < height)
					break;
				left -= height;
			}
			rowState.firstVisible=row;
			rowState.offset=left;
			return true;
		}
		rowState.offset=offs + amount;
		return true;
	}

	//moves the focus to the next row, scrolling as needed
	private synchronized boolean advanceNext() {
		// The focused last row is still being scrolled through and is not fully shown, so it is
		// scrolled inside rather than moving focus.
		if(rowState.focusIndex == rowState.lastVisible
				&& rowState.focusRow.visibility == 4
				&& rowState.focusRow.visibleEnd != rowState.focusRow.getHeight2()) {
			if(rowState.focusIndex == rowState.firstVisible)
				return extendOffset(scrollAmount);
			else {
				int delta = Math.min(rowState.focusRow.getHeight2() - rowState.focusRow.visibleEnd, getHeight2() - rowState.focusRow.visibleEnd);
				return extendOffset(delta);
			}
		}
		if(rowState.focusIndex < this.rowState.rows.getItemCount() - 1) {
			int newIndex = rowState.focusIndex + 1;
			// The row that is already selected, and non-focusable rows with visibility 1, are skipped by
			// recursing from them.
			if(getRow(newIndex) == rowState.selectedItem) {
				setFocusIndex(newIndex);
				return advanceNext();
			}
			if(!getRow(newIndex).isFocusable() && getRow(newIndex).visibility == 1) { // don't focus on that
				setFocusIndex(newIndex);
				return advanceNext();
			}
			setFocusIndex(newIndex);
			rowState.focusRow.prepareIfNeeded(getWidth2());
			int lastRender = rowState.lastVisible;
			if(newIndex > lastRender) {
				// new last row by definition...we just have to peek at the first line for that
				int delta = Math.min(rowState.focusRow.getHeight2(), getHeight2());
				extendOffset(delta);
			} else if(newIndex == rowState.lastVisible) {
				// just going to jump to the bottom of it then
				int delta = Math.min(rowState.focusRow.getHeight2() - rowState.focusRow.visibleEnd, getHeight2() - rowState.focusRow.visibleEnd);
				extendOffset(delta);
			}
			// Rows around the new view are prepared in the background in direction 2, which is
			// downward.
			PageLoadTask.start(preparerTask, rowState.firstVisible, lastRender, 2, this);
			return true;
		}
		return false;
	}

	private synchronized boolean advancePrev() {
		// This mirrors advanceNext: the focused first row, partly scrolled above the top, is
		// scrolled back before focus moves up.
		if(rowState.focusIndex == rowState.firstVisible
				&& rowState.focusRow.visibility == 4
				&& rowState.focusRow.visibleStart != 0) {
			if(rowState.focusIndex == rowState.lastVisible)
				return consumeOffset(scrollAmount);
			else {
				int delta = Math.min(rowState.focusRow.visibleStart, getHeight2()  - (rowState.focusRow.getHeight2() - rowState.focusRow.visibleStart));
				return consumeOffset(delta);
			}
		}
		if(rowState.focusIndex > 0) {
			int newIndex = rowState.focusIndex - 1;
			if(getRow(newIndex) == rowState.selectedItem) {
				setFocusIndex(newIndex);
				return advancePrev();
			}
			if(!getRow(newIndex).isFocusable() && getRow(newIndex).visibility == 1) { // don't focus on that
				setFocusIndex(newIndex);
				return advancePrev();
			}
			setFocusIndex(newIndex);
			rowState.focusRow.prepareIfNeeded(getWidth2());
			if(newIndex < rowState.firstVisible) {
				// new first row by definition...we just have to peek at the first line for that
				int delta = Math.min(rowState.focusRow.getHeight2(), getHeight2());
				consumeOffset(delta);
			} else if(newIndex == rowState.firstVisible) {
				// just going to jump to the top of it then
				int delta = Math.min(rowState.focusRow.visibleStart, getHeight2() - (rowState.focusRow.getHeight2() - rowState.focusRow.visibleStart));
				consumeOffset(delta);
			}
			PageLoadTask.start(preparerTask, rowState.firstVisible, rowState.lastVisible, 1, this);
			return true;
		}
		return false;
	}

	//handleKey checks what key gets pressed (advance back and forward)
	//raw key codes: -1 up, -2 down, -5 select
	public final synchronized int  handleKey(int key) {
		if(rowState == null || rowState.rows.getItemCount() == 0)
			return 0;
		if(rowState.selectedItem != null) {
			// The selected row gets the key first; if it consumes the key, the list does not
			// scroll.
			if(isConsumed(rowState.selectedItem.handleKey(key)))
				return 3;
		}
		// -5 is the select key.
		if(rowState.selectedItem != null && key == -5) {
			rowState.selectedItem.onActivate();
			return 3;
		}
		if(key == -1) {
			scrollDirection = 1;
			if(advancePrev())
				return 3;
		}
		if(key == -2) {
			scrollDirection = 2;
			if(advanceNext())
				return 3;
		}
		return 0;
	}

	
	public final synchronized int keyReleased(int key) {
		int type;
		if(rowState == null || rowState.rows.getItemCount() == 0)
			return 0;
		if(rowState.selectedItem != null) {
			if(isConsumed((type=rowState.selectedItem.keyReleased(key))))
				return type;
			// The selected row receives keyReleased a second time when it did not consume the key
			// the first time.
			rowState.selectedItem.keyReleased(key);
		}
		if(key == -1) {
			scrollDirection = 1;
			if(advancePrev())
				return 3;
		}
		if(key == -2) {
			scrollDirection = 2;
			if(advanceNext())
				return 3;
		}
		return 0;
	}

	public final int keyPressed(int key) {
		if(rowState == null || rowState.rows.getItemCount() == 0)
			return 0;
		if(rowState.selectedItem != null)
			return rowState.selectedItem.keyPressed(key);
		return 0;
	}

	public final synchronized ListRow getRow(int row) {
		return (ListRow)rowState.rows.getItem(row);
	}

	private synchronized ListRow getCurrentRow() {
		return (ListRow)rowState.rows.getItem(rowState.firstVisible);
	}

	public final synchronized void insertRowAtTop(ListRow row) {
		int posToPutIt = 0;
		row.setOwner(selfRef);
		// posToPutIt is always 0, so the focus and selection indexes at or after the insertion
		// point shift by one; a firstVisible of 0 stays, so the new row can be seen at the top.
		// The offset grows by the new row's height only when firstVisible is 0 and the selection
		// is below the new row. This keeps the visible content from jumping by that height.
		if(posToPutIt < this.rowState.firstVisible)
			this.rowState.firstVisible++;
		if(posToPutIt <= this.rowState.focusIndex)
			this.rowState.focusIndex++;
		if(posToPutIt <= this.rowState.selectedIndex) {
			this.rowState.selectedIndex++;
			if(posToPutIt >= this.rowState.firstVisible) {
				row.prepareIfNeeded(getWidth2());
				this.rowState.offset += row.getHeight2();
			}
		}
		rowState.rows.addFirst(0, row);
	}

	/**
	 * Clears every row and resets scroll, focus and selection to empty. Pending work is stopped
	 * first, while the rows are still present.
	 */
	public final synchronized void clearRows() {
		stopPending();
		rowState.rows.clear();
		rowState.firstVisible = 0;
		rowState.lastVisible = 0;
		rowState.offset = 0;
		if(rowState.selectedItem != null) {
			rowState.selectedItem.setFocused(false);
			rowState.selectedItem = null;
		}
		rowState.focusRow = null;
		rowState.focusIndex = -1;
		rowState.selectedIndex = -1;
	}

	/**
	 * Removes the given row, keeping the visible range, the focus and the
	 * selection consistent.
	 */
	public final synchronized void removeRow(int row) {
		ListRow removed=(ListRow)rowState.rows.getItem(row);
		// Removing the first visible row resets offset, because the next row becomes the first and
		// starts unscrolled.
		if(row == rowState.firstVisible)
			this.rowState.offset = 0;
		else if(row < this.rowState.firstVisible)
			this.rowState.firstVisible--;
		if(row <= this.rowState.lastVisible)
			this.rowState.lastVisible--;
		if(removed == rowState.selectedItem) {
			this.rowState.selectedItem.setFocused(false);
			this.rowState.selectedItem = null;
			this.rowState.selectedIndex = -1;
			ListRow next;
			if(row < getRowCount() -1)
				if((next=getRow(row+1)).isFocusable()) {
					this.rowState.selectedItem = next;
					if(this.isFocused())
						this.rowState.selectedItem.setFocused(true);
					this.rowState.selectedIndex = row;
				}
		} else if(row < this.rowState.selectedIndex)
			this.rowState.selectedIndex--;
		if(row < this.rowState.focusIndex)
			this.rowState.focusIndex--;
		else if(row == this.rowState.focusIndex)
			if(this.getRowCount() > this.rowState.focusIndex+1)
					this.rowState.focusRow = this.getRow(this.rowState.focusIndex+1);
			else if(this.getRowCount() > 1) {
				this.rowState.focusIndex--;
				this.rowState.focusRow = this.getRow(this.rowState.focusIndex);
			} else {
				this.rowState.focusIndex = -1;
				this.rowState.focusRow = null;
			}
		// The row is released before it is removed, so it keeps no prepared resources.
		if(removed.isPrepared())
			removed.release();
		rowState.rows.removeAt(row);
	}

	private synchronized void setFocusIndex(int index) {
		rowState.focusIndex = index;
		rowState.focusRow = (ListRow)rowState.rows.getItem(index);
		// The new focus row starts at the selected row's selection offset, or at 0.
		if(rowState.selectedItem != null)
			rowState.focusRow.setPadding(rowState.selectedItem.getPadding());
		else
			rowState.focusRow.setPadding(0);
		if(rowState.focusRow.isFocusable())
			setSelectedIndex(index);
	}

	public final synchronized void appendRow(ListRow row) {
		row.setOwner(selfRef);
		rowState.rows.add(row);
		// The first appended row becomes the focus row.
		if(rowState.rows.getItemCount() == 1) {
			rowState.focusRow = row;
			rowState.focusIndex = 0;
		}
	}

	private synchronized void setSelectedIndex(int index) {
		if(rowState.selectedItem != null)
			rowState.selectedItem.setFocused(false);
		rowState.selectedIndex = index;
		rowState.selectedItem = getRow(index);
		if(isFocused())
			rowState.selectedItem.setFocused(true);
	}

	/**
	 * Goes back to the top with row 0 focused. This needs at least one row, since getRow(0) is
	 * called unconditionally.
	 */
	public final synchronized void scrollToTop(int ignored) {
		ListRow screen=getRow(0);
		if(!screen.isPrepared())
			stopPending();
		rowState.firstVisible = 0;
		rowState.focusIndex = 0;
		rowState.offset = 0;
		rowState.focusRow = screen;
		setSelectedIndex(0);
	}

	public final synchronized int getRowCount() {
		return rowState.rows.getItemCount();
	}

	/**
	 * Cancels preparerTask and releases the active rows around the first
	 * visible row.
	 */
	public final synchronized void stopPending() {
		int i;
		if(rowState == null || rowState.rows.getItemCount() == 0)
			return;
		preparerTask.stop();
		// Active rows are released outward from firstVisible in both directions, stopping at the
		// first inactive row on each side.
		for(i = rowState.firstVisible + 1; i < getRowCount(); i++) {
			if(!getRow(i).isPrepared())
				break;
			getRow(i).release();
		}
		for(i = rowState.firstVisible; i >= 0; i--) {
			if(!getRow(i).isPrepared())
				break;
			getRow(i).release();
		}

	}

	/*
	 * Corrects the scroll offset when a row changes its height by sizeChange.
	 */
	final synchronized void adjustForRowSize(ListRow row, int sizeChange) {
		int idx;
		if(row.visibility == 1) {
			idx = rowState.rows.indexOf(row);

			// A visibility-1 row above the selection that grows pushes the content down by its growth.
			// The visible content stays put.
			if(idx < rowState.selectedIndex || (idx == rowState.selectedIndex && idx == rowState.lastVisible)) {

				if(sizeChange > 0)
					extendOffset(sizeChange);
			}
		} else if(row.visibility == 4) {
			// A visibility-4 first row that shrinks gives back at most the current offset.
			if(rowState.rows.indexOf(row) == rowState.firstVisible) {
				if(sizeChange < 0)
					consumeOffset(Math.min(-sizeChange, rowState.offset));
			}
		}
	}

	static RowListState getRowStateOf(ScrollableRowList rowList){
		return rowList.rowState;
	}
	static int getFooterSpacing(ScrollableRowList rowList){
		return rowList.footerSpacing;
	}
	static int getHeaderSpacing(ScrollableRowList rowList){
		return rowList.headerSpacing;
	}
	static int getInnerWidth(ScrollableRowList rowList){
		return rowList.getWidth2();
	}
}
