package unnamed;

final class FixedCommandsFilter extends SoftKeyFilter {
    private final CommandScreen value;

    FixedCommandsFilter(CommandScreen value) {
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
