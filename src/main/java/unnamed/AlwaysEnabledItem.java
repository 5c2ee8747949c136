package unnamed;

/**
 * A flag that is always enabled; setting it has no effect.
 */
final class AlwaysEnabledItem extends Focusable {
  public final boolean isEnabled() {
    return true;
  }

  public final void setEnabled(boolean enabled) {
  }
}
