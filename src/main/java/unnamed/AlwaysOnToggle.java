package unnamed;

/**
 * A toggle that is always on; setting it has no effect.
 */
final class AlwaysOnToggle extends Focusable {
  public final boolean isOn() {
    return true;
  }

  /**
   * Ignored; isOn keeps returning true.
   */
  public final void setOn(boolean on) {
  }
}
