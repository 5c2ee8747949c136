/*
 * Holds one process-wide soft-key translator and forwards key codes to it. install swaps in a new
 * KeyFilter and resets the one it replaces. The static map methods delegate to the current
 * instance, so install must run before any of them, or instance is still null.
 */
package unnamed;

public abstract class SoftKeyMap {

    private static SoftKeyMap instance = null;

    public static void install() {
        KeyFilter filter;
        if((filter = new KeyFilter()) != instance) {
            if(instance != null) {
                instance.reset();
            }

            instance = filter;
        }

    }

    public static int mapLeftSoftKey(int key) {
        // Throws NullPointerException if install has not run yet.
        return instance.translateLeft(key);
    }

    public static int mapRightSoftKey(int key) {
        return instance.translateRight(key);
    }

    public static int mapFireKey(int key) {
        return instance.translateFire(key);
    }

    protected SoftKeyMap() {}

    protected abstract int translateLeft(int key);

    protected abstract int translateRight(int key);

    protected abstract int translateFire(int key);

    protected abstract void reset();
}
