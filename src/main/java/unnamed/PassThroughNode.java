package unnamed;

final class PassThroughNode extends Transform {
    PassThroughNode() {
        this.reversed = true;
    }

    /**
     * Returns the input unchanged; only the reversed flag set here differs.
     */
    public final Model transform(Model src) {
        return src;
    }
}
