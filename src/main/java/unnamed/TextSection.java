/*
 * A list row that shows one centred text block above a grey bottom line. The block is built on the
 * first layout, resized on every layout and dropped by releaseContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class TextSection extends ListRow {

   private String text;
   private TextBlock label;

   public TextSection(String text) {
      this.text = text;
   }

   protected final void layoutContent(int width) {
      this.width = width;
      if(this.label == null) {
         this.label = new TextBlock(Fonts.fontMedium);
         this.label.setCentered();
         this.label.setText(this.text);
         this.label.setY(4);
      }

      // The label is wider than the row by the large size, so centring puts it slightly left of 0:
      // a 248-wide label in a 240-wide row gets x 120 − 124 = −4.
      this.label.setWidth(width + Sizes.getLargeSize());
      this.label.setX((width >> 1) - (this.label.getWidth2() >> 1));
      // The height is the fixed top offset 4, plus the label height, plus the small size.
      this.setHeight(this.label.getY() + this.label.getHeight2() + Sizes.getSmallSize());
   }

   public final void paintContent(Graphics graphics) {
      if(this.isFocused()) {
         graphics.setColor(-2233609);
      } else {
         graphics.setColor(-1);
      }

      graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
      // The label is painted without a null check, so a layout must follow any releaseContent.
      this.label.paint(graphics);
      graphics.setColor(-3355444);
      // The separator sits on the row's last pixel row.
      graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
   }

   protected final void releaseContent() {
      this.label = null;
   }
}
