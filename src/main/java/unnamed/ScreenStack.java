package unnamed;

/**
 * Holds a list of screens together with the current and previous one
 */
public final class ScreenStack {

  /**
   * The index, offset, mark and id fields are package-visible and set outside this class; ids
   * start at -1 meaning none.
   */
  ObjectList screens;
  int index = 0;
  int offset = 0;
  int mark;

  BaseScreen current = null;
  BaseScreen previous = null;

  int currentId = -1;
  int previousId = -1;

  public ScreenStack() {
    screens = new ObjectList();
  }

  public final synchronized BaseScreen getScreen(int index) {
    return (BaseScreen) screens.getItem(index);
  }

  public final int size() {
    return screens.getItemCount();
  }

}
