/*
 * Bitwise choose keyed by z: takes x's bit where z has a 1, otherwise y's.
 */
package unnamed;

final class RoundG extends HashRound {
  final int apply(int x, int y, int z) {
    return y ^ (z & (x ^ y));
  }
}
