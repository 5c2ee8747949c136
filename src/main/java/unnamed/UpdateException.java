package unnamed;

/** Thrown when an update check was cancelled. */
public final class UpdateException extends Exception {
	/**
	 * Carries no message; the type alone signals the cancellation.
	 */
	public UpdateException() {
	}
}
