/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters.
 * md5Hex encodes the input and copies it into the 64-byte block buffer. It calls processBlock once
 * per full block, appends the padding and bit length, and writes the four state words
 * little-endian before hex encoding. All working state lives in static fields shared by every
 * call, so calls must not overlap; md5Hex rebuilds that state with resetState on entry and nulls
 * it on exit.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * MD5 digest of a string, returned as lowercase hex.
 */
public final class Md5Hasher {
	/**
	 * Four 32-bit chaining words, seeded by resetState and updated by each processBlock.
	 */
	private static int[] state;
	/**
	 * Counts message bits, not bytes: md5Hex adds eight per input byte, so a 10-byte input adds
	 * 80.
	 */
	private static long byteCount;
	private static byte[] block;
	private static int[] words;
	/**
	 * Bound to RoundF, RoundG, RoundH and RoundI in the static initializer, one per group of 16
	 * steps.
	 */
	private static HashRound roundOneFn;
	private static HashRound roundTwoFn;
	private static HashRound roundThreeFn;
	private static HashRound roundFourFn;

	public static String md5Hex(String input, String charset) {
		resetState();
		byte[] data;
		try {
			// An unsupported charset falls back to the platform default encoding rather than
			// failing.
			data = input.getBytes(charset);
		}
		catch (UnsupportedEncodingException e) {
			data = input.getBytes();
		}
		byte[] digestBytes = new byte[16];
		resetState();
		int offset = 0;
		byte[] src = data;
		int bytesLeft = offset + src.length;
		int bitPosLow = (int) byteCount;
		byte[] buffer = block;
		offset = 0;
		byteCount = byteCount + (long) (bytesLeft << 3);
		int pos;
		// pos is the byte offset already occupied in block, taken from the bit count modulo 512.
		if ((pos = bitPosLow >>> 3 & 63) != 0) {
			int fill = pos;
			int space = 64 - fill;
			if (bytesLeft < space) {
				System.arraycopy(src, offset, buffer, fill, bytesLeft);
			}
			else {
				System.arraycopy(src, offset, buffer, fill, space);
				processBlock();
				offset += space;
				bytesLeft -= space;
				while (bytesLeft >= 64) {
					System.arraycopy(src, offset, buffer, 0, 64);
					processBlock();
					offset += 64;
					bytesLeft -= 64;
				}
				System.arraycopy(src, offset, buffer, 0, bytesLeft);
			}
		}
		else {
			// Compresses each full 64-byte chunk; a 150-byte input runs two blocks and leaves 22
			// bytes.
			while (bytesLeft >= 64) {
				System.arraycopy(src, offset, buffer, 0, 64);
				processBlock();
				offset += 64;
				bytesLeft -= 64;
			}
			// The tail, possibly empty, goes to the start of block for padding.
			System.arraycopy(src, offset, buffer, 0, bytesLeft);
		}
		byte[] digest = digestBytes;
		// Padding: a single 0x80 byte, zeros, then the bit length in the last 8 bytes
		int i = (int)(byteCount >>> 3 & 63L);
		buffer = block;
		int idx = i;
		int idx2 = idx + 1;
		buffer[idx] = (byte) 128;
		// With 22 bytes buffered, 0x80 lands at 22, remaining is 41, and bytes 23 to 55 are
		// zeroed, leaving 56 to 63 for the length.
		int remaining = 63 - i;
		// Fewer than 8 free bytes cannot hold the length, so this block is zero-filled and
		// compressed and the length goes in a fresh zeroed block; i=60 leaves remaining 3.
		if (remaining < 8) {
			clearBytes(block, idx2, remaining);
			processBlock();
			clearBytes(block, 0, 56);
		}
		else {
			clearBytes(block, idx2, remaining - 8);
		}
		// Low and high halves of the 64-bit bit count, written low word first.
		bitPosLow = (int)byteCount;
		idx = (int)(byteCount >>> 32);
		writeIntLe(block, 56, bitPosLow);
		writeIntLe(block, 60, idx);
		processBlock();
		// The digest is the four state words, each least significant byte first.
		writeIntLe(digest, 0, state[0]);
		writeIntLe(digest, 4, state[1]);
		writeIntLe(digest, 8, state[2]);
		writeIntLe(digest, 12, state[3]);
		// Wipes buffers and state before the fields are nulled below, so another call must go
		// through resetState first.
		clearBytes(block, 0, block.length);
		clearWords(state);
		byteCount = 0L;
		clearWords(words);
		buffer = digest;
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < buffer.length; j++) {
			if (j % 32 == 0 && j != 0) {
				sb.append("\n");
			}
			// toHexString sign-extends bytes: -128 gives ffffff80, trimmed to 80, while 5 gives 5,
			// padded to 05.
			String hex = Integer.toHexString(buffer[j]);
			if (hex.length() < 2) {
				hex = (new StringBuffer()).append("0").append(hex).toString();
			}
			if (hex.length() > 2) {
				hex = hex.substring(hex.length() - 2);
			}
			sb.append(hex);
		}
		String result = sb.toString();
		state = null;
		block = null;
		words = null;
		return result;
	}

	private static void resetState() {
		// Standard MD5 initial values; processBlock and the final encoding depend on them.
		state = new int[4];
		state[0] = 0x67452301;
		state[1] = 0xEFCDAB89;
		state[2] = 0x98BADCFE;
		state[3] = 0x10325476;
		byteCount = 0L;
		block = new byte[64];
		words = new int[16];
	}

	private static void clearBytes(byte[] arr, int start, int len) {
		int end = start + len;
		int i = start;
		while (i < end) {
			arr[i] = 0;
			i++;
		}
	}

	private static void clearWords(int[] arr) {
		int[] ref = arr;
		int n = ref.length;
		int[] temp = arr;
		int j = n;
		int i = 0;
		while (i < j) {
			temp[i] = 0;
			i++;
		}
	}

	/**
	 * Computes prev + rotl(accumulator + fn(prev, b, c) + m, s); m already combines the message
	 * word with the step constant, and s stays between 4 and 23.
	 */
	private static int roundStep(HashRound fn, int accumulator, int prev, int b, int c, int m, int s) {
		int t = accumulator;
		t += fn.apply(prev, b, c) + m;
		t = t << s | t >>> 32 - s;
		t += prev;
		return t;
	}

	private static void processBlock() {
		int[] words = new int[16];
		int idx = 0;
		// Little-endian 32-bit words from the 64-byte block
		for (int i = 0; i < 16; i++) {
			// Bytes 01 02 03 04 decode to 0x04030201; masking with 255 stops sign extension.
			int j = idx++;
			words[i] = block[j] & 255 | (block[idx++] & 255) << 8 | (block[idx++] & 255) << 16 | (block[idx++] & 255) << 24;
		}
		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];
		// Each step rotates which of a, b, c, d is updated; negative literals are valid addends
		// because int addition wraps modulo 2^32.
		a = roundStep(roundOneFn, a, b, c, d, words[0] - 680876936, 7);
		d = roundStep(roundOneFn, d, a, b, c, words[1] - 389564586, 12);
		c = roundStep(roundOneFn, c, d, a, b, words[2] + 606105819, 17);
		b = roundStep(roundOneFn, b, c, d, a, words[3] - 1044525330, 22);
		a = roundStep(roundOneFn, a, b, c, d, words[4] - 176418897, 7);
		d = roundStep(roundOneFn, d, a, b, c, words[5] + 1200080426, 12);
		c = roundStep(roundOneFn, c, d, a, b, words[6] - 1473231341, 17);
		b = roundStep(roundOneFn, b, c, d, a, words[7] - 45705983, 22);
		a = roundStep(roundOneFn, a, b, c, d, words[8] + 1770035416, 7);
		d = roundStep(roundOneFn, d, a, b, c, words[9] - 1958414417, 12);
		c = roundStep(roundOneFn, c, d, a, b, words[10] - 42063, 17);
		b = roundStep(roundOneFn, b, c, d, a, words[11] - 1990404162, 22);
		a = roundStep(roundOneFn, a, b, c, d, words[12] + 1804603682, 7);
		d = roundStep(roundOneFn, d, a, b, c, words[13] - 40341101, 12);
		c = roundStep(roundOneFn, c, d, a, b, words[14] - 1502002290, 17);
		b = roundStep(roundOneFn, b, c, d, a, words[15] + 1236535329, 22);
		// Second group reads words starting at 1 and stepping by 5 modulo 16.
		a = roundStep(roundTwoFn, a, b, c, d, words[1] - 165796510, 5);
		d = roundStep(roundTwoFn, d, a, b, c, words[6] - 1069501632, 9);
		c = roundStep(roundTwoFn, c, d, a, b, words[11] + 643717713, 14);
		b = roundStep(roundTwoFn, b, c, d, a, words[0] - 373897302, 20);
		a = roundStep(roundTwoFn, a, b, c, d, words[5] - 701558691, 5);
		d = roundStep(roundTwoFn, d, a, b, c, words[10] + 38016083, 9);
		c = roundStep(roundTwoFn, c, d, a, b, words[15] - 660478335, 14);
		b = roundStep(roundTwoFn, b, c, d, a, words[4] - 405537848, 20);
		a = roundStep(roundTwoFn, a, b, c, d, words[9] + 568446438, 5);
		d = roundStep(roundTwoFn, d, a, b, c, words[14] - 1019803690, 9);
		c = roundStep(roundTwoFn, c, d, a, b, words[3] - 187363961, 14);
		b = roundStep(roundTwoFn, b, c, d, a, words[8] + 1163531501, 20);
		a = roundStep(roundTwoFn, a, b, c, d, words[13] - 1444681467, 5);
		d = roundStep(roundTwoFn, d, a, b, c, words[2] - 51403784, 9);
		c = roundStep(roundTwoFn, c, d, a, b, words[7] + 1735328473, 14);
		b = roundStep(roundTwoFn, b, c, d, a, words[12] - 1926607734, 20);
		// Third group starts at word 5 and steps by 3 modulo 16.
		a = roundStep(roundThreeFn, a, b, c, d, words[5] - 378558, 4);
		d = roundStep(roundThreeFn, d, a, b, c, words[8] - 2022574463, 11);
		c = roundStep(roundThreeFn, c, d, a, b, words[11] + 1839030562, 16);
		b = roundStep(roundThreeFn, b, c, d, a, words[14] - 35309556, 23);
		a = roundStep(roundThreeFn, a, b, c, d, words[1] - 1530992060, 4);
		d = roundStep(roundThreeFn, d, a, b, c, words[4] + 1272893353, 11);
		c = roundStep(roundThreeFn, c, d, a, b, words[7] - 155497632, 16);
		b = roundStep(roundThreeFn, b, c, d, a, words[10] - 1094730640, 23);
		a = roundStep(roundThreeFn, a, b, c, d, words[13] + 681279174, 4);
		d = roundStep(roundThreeFn, d, a, b, c, words[0] - 358537222, 11);
		c = roundStep(roundThreeFn, c, d, a, b, words[3] - 722521979, 16);
		b = roundStep(roundThreeFn, b, c, d, a, words[6] + 76029189, 23);
		a = roundStep(roundThreeFn, a, b, c, d, words[9] - 640364487, 4);
		d = roundStep(roundThreeFn, d, a, b, c, words[12] - 421815835, 11);
		c = roundStep(roundThreeFn, c, d, a, b, words[15] + 530742520, 16);
		b = roundStep(roundThreeFn, b, c, d, a, words[2] - 995338651, 23);
		// Fourth group starts at word 0 and steps by 7 modulo 16.
		a = roundStep(roundFourFn, a, b, c, d, words[0] - 198630844, 6);
		d = roundStep(roundFourFn, d, a, b, c, words[7] + 1126891415, 10);
		c = roundStep(roundFourFn, c, d, a, b, words[14] - 1416354905, 15);
		b = roundStep(roundFourFn, b, c, d, a, words[5] - 57434055, 21);
		a = roundStep(roundFourFn, a, b, c, d, words[12] + 1700485571, 6);
		d = roundStep(roundFourFn, d, a, b, c, words[3] - 1894986606, 10);
		c = roundStep(roundFourFn, c, d, a, b, words[10] - 1051523, 15);
		b = roundStep(roundFourFn, b, c, d, a, words[1] - 2054922799, 21);
		a = roundStep(roundFourFn, a, b, c, d, words[8] + 1873313359, 6);
		d = roundStep(roundFourFn, d, a, b, c, words[15] - 30611744, 10);
		c = roundStep(roundFourFn, c, d, a, b, words[6] - 1560198380, 15);
		b = roundStep(roundFourFn, b, c, d, a, words[13] + 1309151649, 21);
		a = roundStep(roundFourFn, a, b, c, d, words[4] - 145523070, 6);
		d = roundStep(roundFourFn, d, a, b, c, words[11] - 1120210379, 10);
		c = roundStep(roundFourFn, c, d, a, b, words[2] + 718787259, 15);
		b = roundStep(roundFourFn, b, c, d, a, words[9] - 343485551, 21);
		// Adds the block's result into the chaining state, wrapping modulo 2^32.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	/**
	 * Little-endian: 0x12345678 is written as 78 56 34 12.
	 */
	private static void writeIntLe(byte[] dst, int pos, int val) {
		dst[pos] = (byte)val;
		dst[pos + 1] = (byte)(val >> 8);
		dst[pos + 2] = (byte)(val >> 16);
		dst[pos + 3] = (byte)(val >> 24);
	}

	static {
		roundOneFn = new RoundF();
		roundTwoFn = new RoundG();
		roundThreeFn = new RoundH();
		roundFourFn = new RoundI();
	}
}
