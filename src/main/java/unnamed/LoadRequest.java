package unnamed;

/**
 * Holds the AsyncItem whose value the ActionQueue loads; the no-argument constructor leaves it
 * null.
 */
public final class LoadRequest {
  /**
   * Set only by the constructor; there is no setter.
   */
  private AsyncItem item;

  public LoadRequest() {
  }

  public LoadRequest(AsyncItem item) {
    this.item = item;
  }

  public final AsyncItem getItem() {
    return this.item;
  }
}
