/*
 * A persistent soft-key filter that always returns the model given at construction and ignores the
 * one passed in.
 */
package unnamed;

final class FixedCommandsFilter extends SoftKeyFilter {
    private final SoftKeyModel value;

    FixedCommandsFilter(SoftKeyModel value) {
        this.value = value;
        persistent = true;
    }

    public final SoftKeyModel transform(SoftKeyModel input) {
        return value;
    }
}
