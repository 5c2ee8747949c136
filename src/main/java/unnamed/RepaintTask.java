/*
 * Timer task that redraws a LoadingOverlay and makes the display repaint at once, unless the
 * overlay was dismissed.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private final LoadingOverlay owner;

    RepaintTask(LoadingOverlay owner) {
	this.owner = owner;
    }

    public final void run() {
	if (!LoadingOverlay.wasDismissed(this.owner)) {
	    LoadingOverlay.requestRedraw(this.owner);
	    App.display.repaint();
	    App.display.serviceRepaints();
	}
    }
}
