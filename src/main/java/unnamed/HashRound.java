/*
 * Abstract round function that combines three ints into one int.
 */
package unnamed;

abstract class HashRound {
    private HashRound(byte marker) {
    }

    abstract int apply(int x, int y, int z);

    HashRound() {
	this((byte) 0);
    }
}
