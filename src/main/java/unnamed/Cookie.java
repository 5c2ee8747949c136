package unnamed;

/**
 * One cookie of a Set-Cookie header: "name=value" then attributes such as "Path=/",
 * "Domain=.example.com" or "Max-Age=0". The path defaults to "/"; domain and maxAge stay null
 * when absent.
 */
final class Cookie {
	String name;
	String value;
	String path = "/";
	String domain;
	String maxAge;

	Cookie(CookieStore store, String header) {
		// The first part must be name=value, or the constructor throws.
		String[] parts = StringSplitter.split(header, ';');
		for (int i = 0; i < parts.length; i++) {
			// Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c".
			int eq = parts[i].indexOf('=');
			if (eq < 0) {
				// Attributes without a value, such as Secure or HttpOnly, are ignored.
				if (i == 0) throw new IllegalArgumentException("No cookie in " + header);
				continue;
			}
			String key = parts[i].substring(0, eq).trim();
			String val = parts[i].substring(eq + 1).trim();
			// A repeated attribute overwrites the earlier one, so the last wins.
			if (i == 0) {
				name = key;
				value = val;
			} else if (key.equalsIgnoreCase("path")) {
				path = val;
			} else if (key.equalsIgnoreCase("domain")) {
				domain = val;
			} else if (key.equalsIgnoreCase("max-age")) {
				// Max-Age is kept as text and not parsed.
				maxAge = val;
			}
		}
	}
}
