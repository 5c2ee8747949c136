/*
 * Timer callback that toggles a visibility flag for its TextInput and repaints the display.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {
  private boolean visible;
  private final TextInput owner;
  
  BlinkTask(TextInput owner) {
    this.owner = owner;
  }
  
  public final synchronized void run() {
    // A pending request resets the flag without repainting, so the next tick sets it true.
    if (TextInput.isBlinkRequested(this.owner)) {
      TextInput.clearBlinkRequest(this.owner);
      visible = false;
    } else {
      visible = !visible;
      TextInput.setBlinking(this.owner, visible);
      App.display.repaint();
    }
  }
}
