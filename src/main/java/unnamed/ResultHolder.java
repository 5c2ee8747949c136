package unnamed;

/**
 * Holds one widget; the no-argument constructor leaves it null.
 */
public final class ResultHolder {
  private Widget item;

  public ResultHolder() {
  }

  public ResultHolder(Widget item) {
    this.item = item;
  }

  public final Widget getItem() {
    return this.item;
  }
}
