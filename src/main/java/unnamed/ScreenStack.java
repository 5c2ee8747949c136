package unnamed;

/**
 * Holds a list of screens together with the current and previous one
 */
public final class ScreenStack {

  /**
   * The visible-range, offset and index fields are package-visible and set outside this class;
   * indexes start at -1 meaning none.
   */
  ObjectList screens;
  int firstVisible = 0;
  int offset = 0;
  int lastVisible;

  BaseScreen focusRow = null;
  BaseScreen selectedItem = null;

  int focusIndex = -1;
  int selectedIndex = -1;

  public ScreenStack() {
    screens = new ObjectList();
  }

  public final synchronized BaseScreen getRow(int index) {
    return (BaseScreen) screens.getItem(index);
  }

  public final int size() {
    return screens.getItemCount();
  }

}
