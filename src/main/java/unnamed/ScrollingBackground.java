/*
 * A panel that draws a header image and, below it, a tile repeated down the panel's height. Its
 * width comes from the tile. It starts with its corner at the canvas's bottom-right edge, where
 * nothing of it shows, until it is moved.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground extends Panel {

   private ImageDrawable tile = ImageCache.createImageItem((short)55);
   private Image header;


   public ScrollingBackground() {
      this.width = this.tile.getWidth2();
      this.header = ImageCache.getImage((short)56);
      this.setX(AppCanvas.getInstance().getWidth());
      this.setY(AppCanvas.getInstance().getHeight());
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.header, this.getX(), this.getY(), 20);
      // The tile drawable's x is synced on every paint, so moving the panel moves the tiles.
      this.tile.setX(this.getX());
      // With y at or above 0, or with no height, only the header is drawn.
      if(this.getY() > 0 && this.getHeight2() > 0) {
         ImageDrawable tile = this.tile;
         int top = this.getY() + this.header.getHeight();
         int visibleHeight = this.getHeight2();
         Image image = tile.getImage();
         int x = tile.getX();
         int tileHeight = image.getHeight();
         int bottom = top + visibleHeight;
         // Example: top 30, height 100 and tile 40 draw full tiles at 30 and 70. Then y is 110,
         // which is below the bottom at 130, so 20 rows of the tile are drawn.
         int lastFullTop = bottom - tileHeight;

         // Repeat the tile below the header, cutting the last one to fit
         int y;
         for(y = top; y <= lastFullTop; y += tileHeight) {
            graphics.drawImage(image, x, y, 20);
         }

         if(y < bottom) {
            // Transform 0 is Sprite.TRANS_NONE. It copies the tile's top rows only.
            graphics.drawRegion(image, 0, 0, image.getWidth(), bottom - y, 0, x, y, 20);
         }
      }

   }

}
