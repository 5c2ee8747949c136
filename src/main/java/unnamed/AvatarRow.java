/*
 * Draws an optional avatar at the row's position and lays up to two panels over it, with the
 * panels placed inside setX and setY. Setting a panel calls both setters with the current
 * coordinates so the new panel is placed at once; without an avatar, width and height stay as the
 * superclass left them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints an optional widget with a centred top panel and an offset bottom panel over it
 */
final class AvatarRow extends FocusableWidget {

  private Drawable avatar;

  private Panel top;
  private Panel bottom;

  /**
   * The marker argument is ignored; this just delegates to the one-argument constructor.
   */
  public AvatarRow(Drawable avatar, byte marker) {
    this(avatar);
  }

  public AvatarRow(Drawable avatar) {
    this.avatar = avatar;
    if (avatar != null) {
      width = avatar.getWidth2();
      height = avatar.getHeight2();
    }
  }

  public final void setTopItem(Panel topWidget) {
    top = topWidget;
    // Re-applying the current position is what places the new panel; without it, the panel keeps
    // stale coordinates until the row moves.
    setX(getX());
    setY(getY());
  }

  public final void setBottomItem(Panel bottomWidget) {
    bottom = bottomWidget;
    setX(getX());
    setY(getY());
  }

  protected final void onFocusChanged(boolean wasFocused) {}

  public final void paint(Graphics graphics) {
    if (avatar != null) {
      avatar.paintRegion(getX(), getY(), graphics);
    }
    if (top != null) {
      top.paint(graphics);
    }
    if (bottom != null) {
      bottom.paint(graphics);
    }
  }

  public final void setX(int x) {
    if (top != null) {
      // Centres the top panel, rounding down: row x 10, width 40, panel width 20 gives 10 + 20 -
      // 10 = 20.
      top.setX(x + (getWidth2() >> 1) - (top.getWidth2() >> 1));
    }
    if (bottom != null) {
      bottom.setX(x + NumpadPanel.getFontSizeB());
    }
    // The superclass update comes last, so the panels use the x argument, not the old getX value.
    super.setX(x);
  }

  public final void setY(int y) {
    if (top != null) {
      top.setY(y + (getHeight2() >> 1) - (top.getHeight2() >> 1));
    }
    if (bottom != null) {
      bottom.setY(y + NumpadPanel.getFontSizeA());
    }
    super.setY(y);
  }
}
