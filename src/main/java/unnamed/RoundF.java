/*
 * Bitwise choose: each result bit is y's where x has a 1, otherwise z's.
 */
package unnamed;

final class RoundF extends HashRound {
  final int apply(int x, int y, int z) {
    return z ^ (x & (y ^ z));
  }
}
