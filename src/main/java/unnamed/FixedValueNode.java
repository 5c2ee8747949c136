package unnamed;

final class FixedValueNode extends Transform {
    private final Model value;

    FixedValueNode(Model value) {
        this.value = value;
        persistent = true;
    }

    /**
     * Ignores the input and always returns the model given at construction.
     */
    public final Model transform(Model input) {
        return value;
    }
}
