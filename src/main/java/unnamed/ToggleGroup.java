package unnamed;

/**
 * Holds at most one current toggle; choosing another switches the previous one off.
 */
public final class ToggleGroup {
	
	private ToggleButton current;
	
	final void setCurrent(ToggleButton screen) {
		// Setting the same view again does nothing. The old view is switched off and hidden before it
		// is replaced.
		if (screen != current) {
			if (current != null) {
				// Switch the current view off.
				current.setOn(false);
				// Hide it.
				current.onHidden();
			}
			
			// Re-assign the current view.
			current = screen;
		}
	}

}
