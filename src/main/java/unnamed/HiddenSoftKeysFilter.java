/*
 * A soft-key filter, marked reversed, that returns its input model unchanged.
 */
package unnamed;

final class HiddenSoftKeysFilter extends SoftKeyFilter {
    HiddenSoftKeysFilter() {
        this.reversed = true;
    }

    public final SoftKeyModel transform(SoftKeyModel src) {
        return src;
    }
}
