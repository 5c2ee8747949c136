package unnamed;

/**
 * While active, replaces the display's current screen with a transformed one
 * and restores it when deactivated.
 */
public abstract class SoftKeyFilter {
	private boolean active = false;
	private CommandScreen pending;
	private boolean previouslyEnabled;
	protected boolean reversed;
	protected boolean persistent;
	
	/**
	 * Restores the saved screen and re-enables the display for it, then disables the display again
	 * if it was disabled before acquire.
	 */
	private final void release() {
		if (pending != null) {
			Display2.getInstance().setEnabled(true);
			Display2.getInstance().setCurrent(pending);
			pending = null;
		}
		if (previouslyEnabled == false)
			Display2.getInstance().setEnabled(false);
	}
	
	/**
	 * Saves the enabled state and current screen. persistent forces the display on first; reversed
	 * disables the display instead of swapping in the transformed screen.
	 */
	private final void acquire() {
		previouslyEnabled = Display2.getInstance().isEnabled();
		if (persistent) Display2.getInstance().setEnabled(true);
		if (Display2.getInstance().isEnabled()) {
			pending = Display2.getInstance().getCurrent();
			if (reversed)
				Display2.getInstance().setEnabled(false);
			else 
				Display2.getInstance().setCurrent(transform((CommandScreen) pending.getValue()));
		} 
	}
	
	/**
	 * Acts only on a real change, so acquire and release always pair.
	 */
	public final synchronized void setActive(boolean active) {
		if (this.active == active) return;
		this.active = active;
		if (active)
			acquire();
		else 
			release();
	}
	
	/**
	 * Releases and reacquires so the transform reflects the current screen; does nothing while
	 * inactive.
	 */
	public final synchronized void refresh() {
		if (active == false) return;
		release();
		acquire();
	}
	
	public abstract CommandScreen transform(CommandScreen inputScreen);
	
	public static final SoftKeyFilter fromSource(SoftKeyCommand target) {
		return new RemoveCommandFilter(target);
	}

	public static final SoftKeyFilter fromFilter(CommandScreen toggle) {
		return new FixedCommandsFilter(toggle);
	}

	public static final SoftKeyFilter fromDelayedSource(SoftKeyCommand target) {
		return new AddCommandFilter(target);
	}
	
	public static final SoftKeyFilter createDefault() {
		return new HiddenSoftKeysFilter();
	}
}
