/*
 * Encodes text as bytes in the named charset. It keeps unreserved ASCII bytes as they are and
 * writes each other byte as a percent sign followed by two uppercase hex digits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding of RFC 3986: letters, digits and "-._~" are kept, every other byte becomes %XX.
 */
public final class UrlEncoder {

	public static String encode(String text) {
		return encode(text, "UTF-8");
	}

	public static String encode(String text, String charset) {
		byte[] data;
		try {
			data = text.getBytes(charset);
		}
		catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform's default encoding rather than
			// failing.
			data = text.getBytes();
		}
		StringBuffer buf = new StringBuffer(data.length * 3);
		for (int i = 0; i < data.length; i++) {
			// Masking maps negative bytes to 128..255 so both hex indexes stay in 0..15; e.g. byte
			// -61 becomes 195, giving digits 12 and 3, written %C3.
			int c = data[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '.' || c == '_' || c == '~') {
				buf.append((char) c);
			}
			else {
				buf.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return buf.toString();
	}
}
