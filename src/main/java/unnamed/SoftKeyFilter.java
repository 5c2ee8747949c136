/*
 * Subclasses supply transform and the static factories choose the subclass. acquire saves the
 * canvas's current model in pending and whether the canvas was enabled; release puts pending back
 * and turns the canvas off again if it had been off. reversed disables the canvas instead of
 * swapping, and persistent enables it first so the swap still happens.
 */
package unnamed;

/**
 * While active, replaces the display's current screen with a transformed one
 * and restores it when deactivated.
 */
public abstract class SoftKeyFilter {
	private boolean active = false;
	private SoftKeyModel pending;
	private boolean previouslyEnabled;
	protected boolean reversed;
	protected boolean persistent;
	
	private final void release() {
		if (pending != null) {
			AppCanvas.getInstance().setEnabled(true);
			AppCanvas.getInstance().setCurrent(pending);
			pending = null;
		}
		if (previouslyEnabled == false)
			AppCanvas.getInstance().setEnabled(false);
	}
	
	private final void acquire() {
		previouslyEnabled = AppCanvas.getInstance().isEnabled();
		if (persistent) AppCanvas.getInstance().setEnabled(true);
		if (AppCanvas.getInstance().isEnabled()) {
			pending = AppCanvas.getInstance().getCurrent();
			if (reversed)
				AppCanvas.getInstance().setEnabled(false);
			else 
				AppCanvas.getInstance().setCurrent(transform((SoftKeyModel) pending.getValue()));
		} 
	}
	
	public final synchronized void setActive(boolean active) {
		// Repeated calls with the same value do nothing, so acquire never saves a transformed
		// model over the original in pending.
		if (this.active == active) return;
		this.active = active;
		if (active)
			acquire();
		else 
			release();
	}
	
	public final synchronized void refresh() {
		if (active == false) return;
		// Restoring first means transform runs on the original model again rather than on its own
		// earlier output.
		release();
		acquire();
	}
	
	public abstract SoftKeyModel transform(SoftKeyModel inputScreen);
	
	public static final SoftKeyFilter fromSource(SoftKeyCommand target) {
		return new RightCommandFilter(target);
	}

	public static final SoftKeyFilter fromFilter(SoftKeyModel toggle) {
		return new FixedCommandsFilter(toggle);
	}

	public static final SoftKeyFilter fromDelayedSource(SoftKeyCommand target) {
		return new AddCommandFilter(target);
	}
	
	public static final SoftKeyFilter createDefault() {
		return new HiddenSoftKeysFilter();
	}
}
