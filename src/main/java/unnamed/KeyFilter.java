/*
 * Passes left, fire and right soft-key codes through one filter that turns codes -34, -38 and -37
 * into 0.
 */
package unnamed;

public final class KeyFilter extends SoftKeyMap {
	
	private static int filterKey(int key) {
		// Key codes -34, -38 and -37 are ignored.
		if (key == -34
				|| key == -38
				|| key == -37) {
			return 0;
		}
		
		return key;
	}
	
	public final int translateLeft(int key) {
		return filterKey(key);
	}
	
	public final int translateFire(int key) {
		return filterKey(key);
	}
	
	public final int translateRight(int key) {
		return filterKey(key);
	}

	protected final void reset() {
	}

}
