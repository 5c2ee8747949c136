/*
 * A focusable widget that draws nothing, ignores focus changes and returns 0 for every key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlankItem extends FocusableWidget {

   public final int handleKey(int key) {
      return 0;
   }

   protected final void onFocusChanged(boolean focused) {}

   public final void paint(Graphics graphics) {}
}
