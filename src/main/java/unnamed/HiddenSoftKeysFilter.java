package unnamed;

final class HiddenSoftKeysFilter extends SoftKeyFilter {
    HiddenSoftKeysFilter() {
        this.reversed = true;
    }

    /**
     * Returns the input unchanged; only the reversed flag set here differs.
     */
    public final CommandScreen transform(CommandScreen src) {
        return src;
    }
}
