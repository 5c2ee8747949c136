/*
 * digest resets the five state words and pads the input to whole 64-byte blocks. It runs
 * processBlock on each block and then writes the state out most significant byte first. The state
 * and the 80-word schedule are instance fields that every call reuses. One instance must therefore
 * not be used by two threads at once.
 */
package unnamed;

/**
 * SHA-1 digest (FIPS 180-1) of a byte array; each call to digest starts from a fresh state.
 */
public final class Sha1 {
	private int[] state = new int[5];
	private int[] words = new int[80];

	public final byte[] digest(byte[] data) {
		state[0] = 0x67452301;
		state[1] = 0xEFCDAB89;
		state[2] = 0x98BADCFE;
		state[3] = 0x10325476;
		state[4] = 0xC3D2E1F0;
		// Padding: a single 0x80 byte, zeros, then the bit length in the last 8 bytes
		int padded = (data.length + 9 + 63) / 64 * 64;
		byte[] block = new byte[padded];
		System.arraycopy(data, 0, block, 0, data.length);
		block[data.length] = (byte) 0x80;
		long bits = (long) data.length << 3;
		for (int i = 0; i < 8; i++) {
			block[padded - 1 - i] = (byte) (bits >>> (8 * i));
		}
		for (int offset = 0; offset < padded; offset += 64) {
			processBlock(block, offset);
		}
		byte[] digest = new byte[20];
		for (int i = 0; i < 20; i++) {
			// Byte i comes from word i>>2, high byte first. For example i=5 reads state[1] shifted
			// right by 16.
			digest[i] = (byte) (state[i >> 2] >>> (24 - 8 * (i & 3)));
		}
		return digest;
	}

	private void processBlock(byte[] block, int offset) {
		for (int t = 0; t < 16; t++) {
			int p = offset + 4 * t;
			words[t] = (block[p] & 0xff) << 24 | (block[p + 1] & 0xff) << 16 | (block[p + 2] & 0xff) << 8 | (block[p + 3] & 0xff);
		}
		for (int t = 16; t < 80; t++) {
			int x = words[t - 3] ^ words[t - 8] ^ words[t - 14] ^ words[t - 16];
			// Rotates left by one bit; the unsigned shift brings the top bit round.
			words[t] = x << 1 | x >>> 31;
		}
		int a = state[0], b = state[1], c = state[2], d = state[3], e = state[4];
		for (int t = 0; t < 80; t++) {
			int f;
			if (t < 20) {
				f = (b & c | ~b & d) + 0x5A827999;
			}
			else if (t < 40) {
				f = (b ^ c ^ d) + 0x6ED9EBA1;
			}
			else if (t < 60) {
				f = (b & c | b & d | c & d) + 0x8F1BBCDC;
			}
			else {
				f = (b ^ c ^ d) + 0xCA62C1D6;
			}
			int temp = (a << 5 | a >>> 27) + f + e + words[t];
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = temp;
		}
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
		state[4] += e;
	}
}
