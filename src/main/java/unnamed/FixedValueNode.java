package unnamed;

final class FixedValueNode extends ToggleFilter {
    private final CommandScreen value;

    FixedValueNode(CommandScreen value) {
        this.value = value;
        persistent = true;
    }

    /**
     * Ignores the input and always returns the model given at construction.
     */
    public final CommandScreen transform(CommandScreen input) {
        return value;
    }
}
