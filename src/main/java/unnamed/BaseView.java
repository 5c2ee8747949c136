package unnamed;

/**
 * View held by the Screen it was created for, kept in the public field owner.
 */
public abstract class BaseView extends DelegatingContainer {
   public Screen    owner;

   public BaseView(final Screen owner) {
      super();
      this.owner = owner;
   }

   /**
    * Hook that runs when the view is shown, empty by default.
    */
   public void onShown() {
   }
}
