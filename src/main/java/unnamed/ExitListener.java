package unnamed;

/**
 * Answer of the exit confirmation: OK (1) closes the application, cancel (2) does nothing.
 */
final class ExitListener implements DialogListener {

	public final void onCommand(int command) {
		if (command == 1) {
			// Any command other than 1 leaves the application running.
			App.getInstance().destroyApp(true);
		}
	}
}
