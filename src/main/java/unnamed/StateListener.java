package unnamed;

/**
 * Told when a ToggleButton is switched on.
 */
public interface StateListener {

    /**
     * view is the button that was switched on.
     */
    public void onStateChanged(ToggleButton view);
}
