package unnamed;

/**
 * Told when a StatefulView is switched on.
 */
public interface StateListener {

    public void onStateChanged(StatefulView view);
}
