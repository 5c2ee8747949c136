package unnamed;

/**
 * Collation hints per locale, passed to each InputLocale; nothing reads them yet.
 */
final class Collation {
    /**
     * Zero-length arrays, so any locale using them holds no hints.
     */
    static final char[][] DEFAULT = new char[0][];
    static final char[][] FRENCH = new char[0][];
    static final char[][] GERMAN = new char[0][];
}
