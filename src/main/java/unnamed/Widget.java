package unnamed;

/**
 * Listener of soft-key commands: the owner that an ActionTarget reports to.
 */
public interface Widget {

    /**
     * Called with the command and the key action (1 down, 2 up, 4 repeat).
     */
    public void applyStyle(ActionTarget target, byte action);
}
