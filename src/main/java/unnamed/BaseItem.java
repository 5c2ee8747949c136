/*
 * Stores visibility and enablement, both true from the start, plus a constant flags value, and
 * exposes them only through final getters.
 */
package unnamed;

public abstract class BaseItem extends DelegatingContainer {

   private boolean visible = true;
   private boolean enabled = true;
   private int flags = -1071636448;

   public final boolean isVisible() {
      return this.visible;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final int getFlags() {
      return this.flags;
   }
}
