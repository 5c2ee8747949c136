/*
 * Holder for a start char, an end char and a byte array.
 */
package unnamed;

final class CharRange {
    char start;
    char end;
    byte[] data;

    private CharRange(byte marker) {
    }

    CharRange() {
	this((byte) 0);
    }
}
