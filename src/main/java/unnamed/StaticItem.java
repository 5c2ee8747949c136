/*
 * Focusable item that always reports disabled and ignores attempts to change that.
 */
package unnamed;

final class StaticItem extends Focusable {

  public final boolean isDisabled() {
    return true;
  }
  
  public final void setDisabled(boolean disabled) {
  }

}
