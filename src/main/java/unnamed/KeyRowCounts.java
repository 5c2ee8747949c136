package unnamed;

/**
 * Number of keys on each row of the virtual keyboard.
 */
final class KeyRowCounts {
    /**
     * Indexed by row; the three rows hold 26 keys in all.
     */
    static final int[] counts = {10, 9, 7};
}
