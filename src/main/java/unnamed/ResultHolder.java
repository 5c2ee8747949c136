package unnamed;

/**
 * Holds one widget; the no-argument constructor leaves it null.
 */
public final class ResultHolder {
  private AsyncItem item;

  public ResultHolder() {
  }

  public ResultHolder(AsyncItem item) {
    this.item = item;
  }

  public final AsyncItem getItem() {
    return this.item;
  }
}
