/*
 * Encodes bytes as Base64 by packing each group of three bytes into a 24-bit number and emitting
 * four 6-bit characters from the alphabet.
 */
package unnamed;

/**
 * Base64 text (standard alphabet, '=' padding) of a signature's bytes.
 */
public final class Base64 {

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String encode(byte[] data) {
		StringBuffer buf = new StringBuffer((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			buf.append(ALPHABET.charAt(n >> 18 & 63)).append(ALPHABET.charAt(n >> 12 & 63));
			// A short last group pads with '=': one leftover byte gives two characters then "==",
			// two give three then "=".
			buf.append(i + 1 < data.length ? ALPHABET.charAt(n >> 6 & 63) : '=');
			buf.append(i + 2 < data.length ? ALPHABET.charAt(n & 63) : '=');
		}
		return buf.toString();
	}
}
