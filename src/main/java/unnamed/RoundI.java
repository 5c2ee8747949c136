/*
 * XORs y with (x OR NOT z), bit by bit, to mix three words.
 */
package unnamed;

final class RoundI extends HashRound {
  final int apply(int x, int y, int z) {
    return y ^ (x | ~z);
  }
}
