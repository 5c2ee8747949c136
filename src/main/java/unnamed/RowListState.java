package unnamed;

/**
 * Holds the rows of a ScrollableRowList together with its visible range, focus and selection.
 */
public final class RowListState {

  /**
   * The visible-range, offset and index fields are package-visible and set outside this class;
   * indexes start at -1 meaning none.
   */
  ObjectList rows;
  int firstVisible = 0;
  int offset = 0;
  /**
   * Has no initializer, so it starts at 0.
   */
  int lastVisible;

  ListRow focusRow = null;
  ListRow selectedItem = null;

  int focusIndex = -1;
  int selectedIndex = -1;

  public RowListState() {
    rows = new ObjectList();
  }

  /**
   * Only getRow is synchronized; size reads the count without the lock.
   */
  public final synchronized ListRow getRow(int index) {
    return (ListRow) rows.getItem(index);
  }

  public final int size() {
    return rows.getItemCount();
  }

}
