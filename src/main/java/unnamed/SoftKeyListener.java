package unnamed;

/**
 * Listener of soft-key commands: the owner that an SoftKeyCommand reports to.
 */
public interface SoftKeyListener {

    /**
     * Called with the command and the key action (1 down, 2 up, 4 repeat).
     */
    public void commandAction(SoftKeyCommand target, byte action);
}
