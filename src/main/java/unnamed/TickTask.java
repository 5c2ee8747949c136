package unnamed;

import java.util.TimerTask;

/**
 * Timer task that refreshes an AppCanvas on each tick.
 */
final class TickTask extends TimerTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The display to refresh.
	 */
	private final AppCanvas    owner;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Field initialization.
	 */
	TickTask(AppCanvas owner){
		this.owner = owner;
	}


	// ====================================================================
	//  STATE
	// ====================================================================

	/**
	 * Refreshes the display only if it is ready.
	 */
	public final void run(){
		// Skips ticks that arrive while the display is not ready, instead of refreshing it.
		if(AppCanvas.isReady(this.owner)){
			this.owner.repaint();
		}
	}

}
