/*
 * Bitwise parity: a result bit is 1 when an odd number of inputs set it.
 */
package unnamed;

final class RoundH extends HashRound {
  final int apply(int x, int y, int z) {
    return x ^ y ^ z;
  }
}
