/*
 * Shows one splash image over an optional solid full-screen fill and starts the update screen's
 * check the first time it is painted. buildChildren picks the image by the canvas layout mode,
 * then either shifts an oversize image up so its bottom edge meets the screen's bottom, or centres
 * a smaller one over the fill. Every key gets the same result.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Splash screen; the update check is started on the first paint only.
 */
public final class LoadingScreen extends WidgetContainer {

   private UpdateScreen updateScreen;
   private ImageDrawable splash;
   private DrawablePanel background;
   /**
    * Set true in the constructor and cleared on the first paint, so startUpdateCheck runs once per
    * screen instance.
    */
   private boolean firstPaint;

   public LoadingScreen(UpdateScreen updateScreen) {
      this.firstPaint = true;
      this.updateScreen = updateScreen;
   }

   public final void paint(Graphics graphics) {
      if(this.firstPaint) {
         this.firstPaint = false;
         this.updateScreen.startUpdateCheck();
      }

      super.paint(graphics);
   }

   public final void buildChildren() {
      // Mode 2 uses image -34 and any other mode uses image -33. Apart from that, the two branches
      // do the same work.
      int mode = AppCanvas.getInstance().getLayoutMode();
      if(mode == 2) {
         this.splash = ImageCache.createImageItem((short)-34);
         // An image at least as large as the display in both directions keeps its x. Only extra
         // height moves it: an image 400 high on a 320 display gets y −80, so its top 80 rows are
         // cut off.
         if(this.splash.getHeight2() >= App.display.getHeight() && this.splash.getWidth2() >= App.display.getWidth()) {
            if(this.splash.getHeight2() > App.display.getHeight()) {
               this.splash.setY(-(this.splash.getHeight2() - App.display.getHeight()));
            }
         } else {
            // The fill is created once and kept. Later builds add it again even when the new image
            // covers the screen.
            if(this.background == null) {
               this.background = new DrawablePanel(ImageCache.createFill(9355738, App.display.getWidth(), App.display.getHeight()));
            }

            // Centring uses halves: a 200-wide image on a 240-wide display gets x 120 − 100 = 20.
            this.splash.setX((App.display.getWidth() >> 1) - (this.splash.getWidth2() >> 1));
            this.splash.setY((App.display.getHeight() >> 1) - (this.splash.getHeight2() >> 1));
         }

         // Clearing first keeps repeated builds from adding the background and the splash twice.
         // The background is added before the splash.
         this.clearItems();
         if(this.background != null) {
            this.addChild(this.background);
         }

         this.addChild(this.splash);
         return;
      }

      this.splash = ImageCache.createImageItem((short)-33);
      if(this.splash.getHeight2() >= App.display.getHeight() && this.splash.getWidth2() >= App.display.getWidth()) {
         if(this.splash.getHeight2() > App.display.getHeight()) {
            this.splash.setY(-(this.splash.getHeight2() - App.display.getHeight()));
         }
      } else {
         if(this.background == null) {
            this.background = new DrawablePanel(ImageCache.createFill(9355738, App.display.getWidth(), App.display.getHeight()));
         }

         this.splash.setX((App.display.getWidth() >> 1) - (this.splash.getWidth2() >> 1));
         this.splash.setY((App.display.getHeight() >> 1) - (this.splash.getHeight2() >> 1));
      }

      this.clearItems();
      if(this.background != null) {
         this.addChild(this.background);
      }

      this.addChild(this.splash);
   }

   public final int handleKey(int key) {
      return 3;
   }

   public final void onShown() {}

   public final void onHidden() {}

   protected final void onFocusChanged(boolean focused) {}
}
