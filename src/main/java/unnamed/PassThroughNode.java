package unnamed;

final class PassThroughNode extends ToggleFilter {
    PassThroughNode() {
        this.reversed = true;
    }

    /**
     * Returns the input unchanged; only the reversed flag set here differs.
     */
    public final CommandScreen transform(CommandScreen src) {
        return src;
    }
}
