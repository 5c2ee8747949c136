/*
 * Keyboard key widget that draws an optional image plus up to two panels. The primary panel is
 * centred on the key, and the secondary is placed one key width right and one key height down from
 * the key's position. setX and setY move the panels along with the key, and the panel setters
 * re-apply the current position so a newly attached panel is placed at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class KeyboardKey extends FocusableWidget {
  private Panel primary;
  private Panel secondary;
  private Image image;

  /**
   * The byte argument is ignored.
   */
  public KeyboardKey(Image image, byte unused) {
    this(image);
  }

  private KeyboardKey(Image image) {
    this.image = image;
    // Without an image the width and height are not set here.
    if(image != null) {
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
    }

  }

  public final void setPrimary(Panel panel) {
    this.primary = panel;
    this.setX(this.getX());
    this.setY(this.getY());
  }

  public final void setSecondary(Panel panel) {
    this.secondary = panel;
    this.setX(this.getX());
    this.setY(this.getY());
  }

  public final void paint(Graphics graphics) {
    if(this.image != null) {
      // Anchor 20 is TOP | LEFT, so the image's top-left corner sits at the key position.
      graphics.drawImage(this.image, this.getX(), this.getY(), 20);
    }

    if(this.primary != null) {
      this.primary.paint(graphics);
    }

    if(this.secondary != null) {
      this.secondary.paint(graphics);
    }

  }

  public final void setX(int x) {
    if(this.primary != null) {
      // A 40-wide key at x = 10 with a 12-wide panel puts the panel at 10 + 20 - 6 = 24.
      this.primary.setX(x + (this.getWidth2() >> 1) - (this.primary.getWidth2() >> 1));
    }

    if(this.secondary != null) {
      this.secondary.setX(x + VirtualKeyboard.getKeyWidth());
    }

    super.setX(x);
  }

  public final void setY(int y) {
    if(this.primary != null) {
      this.primary.setY(y + (this.getHeight2() >> 1) - (this.primary.getHeight2() >> 1));
    }

    if(this.secondary != null) {
      this.secondary.setY(y + VirtualKeyboard.getKeyHeight());
    }

    super.setY(y);
  }

  protected final void onFocusChanged(boolean focused) {
  }
}
