package unnamed;

import java.util.TimerTask;

/**
 * Timer task that refreshes a Display2 on each tick.
 */
final class TickTask extends TimerTask {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * The display to refresh.
	 */
	private final Display2    owner;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Field initialization.
	 */
	TickTask(Display2 owner){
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
		if(Display2.isReady(this.owner)){
			this.owner.repaint();
		}
	}

}
