package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RepaintTask extends TimerTask {
    private final LoadingOverlay owner;

    private RepaintTask(LoadingOverlay owner, byte marker) {
	this.owner = owner;
    }

    /**
     * Does nothing once the overlay is dismissed. Otherwise it redraws, advances the canvas, and
     * waits for pending repaints to finish.
     */
    public final void run() {
	if (!LoadingOverlay.wasDismissed(this.owner)) {
	    LoadingOverlay.requestRedraw(this.owner);
	    App.display.repaint();
	    ((Canvas) App.display).serviceRepaints();
	}
    }

    RepaintTask(LoadingOverlay ownerRef) {
	this(ownerRef, (byte) 0);
    }
}
