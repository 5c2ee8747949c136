package unnamed;

/**
 * Receives the button that closed a message popup.
 */
public interface DialogListener {

    /**
     * The command code of the button that closed the popup; ExitListener treats 1 as OK.
     */
    public void onCommand(int command);
}
