/*
 * Base for views held by a Screen: subclasses may override the empty onShown hook and call
 * layoutRows to place a background strip and a focused row list.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.Sizes;

public abstract class BaseView extends DelegatingContainer {
   public Screen    owner;

   public BaseView(final Screen owner) {
      super();
      this.owner = owner;
   }

   public void onShown() {
   }

   /**
    * Lays out a background strip at the left and a row list beside it, the list focused.
    */
   protected final void layoutRows(ScrollingBackground layout, ScrollableRowList contentPane) {
      layout.setX(getX());
      layout.setY(getY());
      layout.setHeight(getY() + getHeight2());
      int left = layout.getWidth2();
      contentPane.setX(getX() + left);
      contentPane.setY(getY() + Sizes.getSmallSize());
      contentPane.setHeight(getHeight2() - Sizes.getSmallSize());
      // The strip width is subtracted twice, so the list also leaves a margin of that width on its
      // right.
      contentPane.setWidth(getWidth2() - (left << 1));
      linkRow(new FocusableWidget[] { contentPane });
      setFocusTarget(contentPane);
      addChild(layout);
      addChild(contentPane);
   }
}
