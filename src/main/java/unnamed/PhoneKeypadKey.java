/*
 * Draws a keypad key as an optional image with up to two overlay panels. The first overlay is
 * centred on the key. The second is offset from the key's left and top edges by PhoneKeypad's
 * spacing and margin. The key's size comes from its image. setX and setY reposition both overlays
 * along with the key, which is why setFirst and setSecond re-apply the current position when they
 * attach a panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PhoneKeypadKey extends FocusableWidget {

   private Panel centerItem;
   private Panel badgeItem;
   private Image image;

   public PhoneKeypadKey(Image image, byte mode) {
      this(image);
   }

   public PhoneKeypadKey(Image image) {
      this.image = image;
      // With a null image, the width and height are not set here.
      if(image != null) {
         this.width = image.getWidth();
         this.height = image.getHeight();
      }

   }

   public final void setFirst(Panel item) {
      this.centerItem = item;
      // Re-applying the current coordinates places the newly attached panel relative to the key at
      // once.
      this.setX(this.getX());
      this.setY(this.getY());
   }

   public final void setSecond(Panel item) {
      this.badgeItem = item;
      this.setX(this.getX());
      this.setY(this.getY());
   }

   public final void paint(Graphics graphics) {
      if(this.image != null) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT.
         graphics.drawImage(this.image, this.getX(), this.getY(), 20);
      }

      if(this.centerItem != null) {
         this.centerItem.paint(graphics);
      }

      if(this.badgeItem != null) {
         this.badgeItem.paint(graphics);
      }

   }

   public final void setX(int x) {
      if(this.centerItem != null) {
         // Centring example: a key at x 10 and 40 wide, with a panel 16 wide, puts the panel at 10
         // + 20 − 8 = 22.
         this.centerItem.setX(x + (this.getWidth2() >> 1) - (this.centerItem.getWidth2() >> 1));
      }

      if(this.badgeItem != null) {
         this.badgeItem.setX(x + PhoneKeypad.getSpacing());
      }

      super.setX(x);
   }

   public final void setY(int y) {
      if(this.centerItem != null) {
         this.centerItem.setY(y + (this.getHeight2() >> 1) - (this.centerItem.getHeight2() >> 1));
      }

      if(this.badgeItem != null) {
         this.badgeItem.setY(y + PhoneKeypad.getMargin());
      }

      super.setY(y);
   }

   protected final void onFocusChanged(boolean focused) {}
}
