package unnamed;

/**
 * Holds a list of screens together with the current and previous one
 */
public final class RowListState {

  /**
   * The visible-range, offset and index fields are package-visible and set outside this class;
   * indexes start at -1 meaning none.
   */
  ObjectList screens;
  int firstVisible = 0;
  int offset = 0;
  int lastVisible;

  ListRow focusRow = null;
  ListRow selectedItem = null;

  int focusIndex = -1;
  int selectedIndex = -1;

  public RowListState() {
    screens = new ObjectList();
  }

  public final synchronized ListRow getRow(int index) {
    return (ListRow) screens.getItem(index);
  }

  public final int size() {
    return screens.getItemCount();
  }

}
