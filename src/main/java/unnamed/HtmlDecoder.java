/*
 * Copies the text into a buffer and stops at each '&'. There it reads the name up to the next ';'
 * and appends the matching character, or only the '&' when nothing matches.
 */
package unnamed;

/**
 * Turns the HTML entities of tweet text back into characters; unknown entities stay as they are.
 */
public final class HtmlDecoder {

	public static String decode(String text) {
		StringBuffer buf = new StringBuffer(text.length());
		int pos = 0;
		int amp;
		while ((amp = text.indexOf('&', pos)) >= 0) {
			buf.append(text.substring(pos, amp));
			int semi = text.indexOf(';', amp);
			// With no ';' after the '&', the name is empty, so the '&' is kept.
			String name = semi > amp ? text.substring(amp + 1, semi) : "";
			int c = -1;
			if (name.equals("lt")) c = '<';
			else if (name.equals("gt")) c = '>';
			else if (name.equals("amp")) c = '&';
			else if (name.equals("quot")) c = '"';
			else if (name.equals("apos")) c = '\'';
			else if (name.startsWith("#")) {
				try {
					// Hex and decimal forms: "#x41" parses as 0x41 = 65 and "#65" as 65, both
					// giving 'A'.
					c = name.startsWith("#x") || name.startsWith("#X") ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
				}
				catch (NumberFormatException e) {
					c = -1;
				}
			}
			// For an unknown, unparsable or out-of-range entity, the '&' is kept and scanning
			// resumes just after it, so the name and ';' are copied as plain text.
			if (c < 0 || c > 0xffff) {
				buf.append('&');
				pos = amp + 1;
			}
			else {
				buf.append((char) c);
				pos = semi + 1;
			}
		}
		buf.append(text.substring(pos));
		return buf.toString();
	}
}
