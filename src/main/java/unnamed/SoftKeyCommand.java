package unnamed;

/**
 * A soft-key command: a label, a type that orders it in the command list, and the owner told
 * when it is chosen.
 */
public final class SoftKeyCommand {
    /**
     * The fields are final, so copies of SoftKeyCommands can share one command without it changing
     * under them.
     */
    private final String label;
    private final int type;
    private final SoftKeyListener owner;

    public SoftKeyCommand(String label, int type, SoftKeyListener owner) {
        this.label = label;
        this.type = type;
        this.owner = owner;
    }

    public final String getText() {
        return label;
    }

    public final SoftKeyListener getOwner() {
        return owner;
    }

    /**
     * Negative, zero or positive as this command sorts before, with or after the other one.
     */
    public final int compareTo(SoftKeyCommand other) {
        // A lower type sorts first. Commands of equal type compare as 0, so their relative order
        // is left to the sorter.
        return type - other.type;
    }

    public final String toString() {
        return label;
    }
}
