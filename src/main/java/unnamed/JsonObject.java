/*
 * Parses JSON by recursive descent. The constructor makes a Reader, which fills this object key by
 * key and reads nested objects, arrays, strings and bare literals through readValue. end then
 * rejects any text that follows. Values are kept in a Hashtable, and the typed getters cast or
 * parse them on demand.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A parsed JSON object. Numbers, booleans and null are kept as their literal text, so getString
 * reads an id without rounding and null gives "null". Getters throw when the key is missing or
 * the value has another type.
 */
public final class JsonObject {
	/**
	 * Holds String, JsonObject or JsonArray values; when a key repeats, the last value wins.
	 */
	private final Hashtable values = new Hashtable();

	public JsonObject(String text) throws ParseException {
		Reader reader = new Reader(text);
		reader.fill(this, reader.next());
		reader.end();
	}

	private JsonObject() {
	}

	private Object get(String key) throws ParseException {
		Object value = values.get(key);
		// No stored value is null, because a JSON null is kept as the string "null"; a null here
		// means the key is absent.
		if (value == null) {
			throw new ParseException("No value for " + key);
		}
		return value;
	}

	public final String getString(String key) throws ParseException {
		return (String) get(key);
	}

	public final int getInt(String key) throws ParseException {
		// "123" gives 123; a literal such as 1.5, or one beyond int range, throws
		// NumberFormatException.
		return Integer.parseInt(getString(key));
	}

	public final long getLong(String key) throws ParseException {
		return Long.parseLong(getString(key));
	}

	public final boolean getBoolean(String key) throws ParseException {
		String value = getString(key);
		// A quoted "true" also reads as true, because strings and literals are both kept as
		// String.
		if (value.equals("true") || value.equals("false")) {
			return value.equals("true");
		}
		throw new ParseException("Not a boolean: " + key);
	}

	public final JsonObject getObject(String key) throws ParseException {
		return (JsonObject) get(key);
	}

	public final JsonArray getArray(String key) throws ParseException {
		return (JsonArray) get(key);
	}

	/** Reads JSON text; the offset of the next unread character is the error position. */
	static final class Reader implements Position {
		private final String text;
		private int pos;

		Reader(String text) {
			this.text = text;
		}

		public int getOffset() {
			return pos;
		}

		/** Returns the next character that is not white space. */
		final char next() throws ParseException {
			while (pos < text.length()) {
				char c = text.charAt(pos++);
				// Every character up to and including the space, control characters among them,
				// counts as white space.
				if (c > ' ') {
					return c;
				}
			}
			throw new ParseException("Unexpected end", this);
		}

		/** Only white space may follow, such as the line end StreamUtil.readText adds. */
		final void end() throws ParseException {
			while (pos < text.length()) {
				if (text.charAt(pos++) > ' ') {
					throw new ParseException("Text after the end", this);
				}
			}
		}

		final void fill(JsonObject object, char c) throws ParseException {
			if (c != '{') {
				throw new ParseException("Expected {", this);
			}
			if ((c = next()) == '}') {
				return;
			}
			while (true) {
				if (c != '"') {
					throw new ParseException("Expected a key", this);
				}
				String key = readString();
				if (next() != ':') {
					throw new ParseException("Expected :", this);
				}
				object.values.put(key, readValue(next()));
				if ((c = next()) == '}') {
					return;
				}
				if (c != ',') {
					throw new ParseException("Expected , or }", this);
				}
				// A key must follow a comma, so {"a":1,} fails with Expected a key.
				c = next();
			}
		}

		final void fill(JsonArray array, char c) throws ParseException {
			if (c != '[') {
				throw new ParseException("Expected [", this);
			}
			if ((c = next()) == ']') {
				return;
			}
			while (true) {
				array.values.addElement(readValue(c));
				if ((c = next()) == ']') {
					return;
				}
				if (c != ',') {
					throw new ParseException("Expected , or ]", this);
				}
				c = next();
			}
		}

		private Object readValue(char c) throws ParseException {
			if (c == '{') {
				JsonObject object = new JsonObject();
				fill(object, c);
				return object;
			}
			if (c == '[') {
				JsonArray array = new JsonArray();
				fill(array, c);
				return array;
			}
			if (c == '"') {
				return readString();
			}
			// next has already consumed the first character, hence pos - 1.
			int start = pos - 1;
			// The scan stops before white space or a delimiter and leaves it for fill to read.
			while (pos < text.length() && text.charAt(pos) > ' ' && ",:]}".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			String literal = text.substring(start, pos);
			// A number is accepted on its first character alone, so a token such as 12ab is
			// returned as it is. In [1,] the ']' after the comma arrives here as the literal ] and
			// throws.
			if (literal.equals("true") || literal.equals("false") || literal.equals("null") || c == '-' || (c >= '0' && c <= '9')) {
				return literal;
			}
			throw new ParseException("Unexpected " + literal, this);
		}

		private String readString() throws ParseException {
			StringBuffer buf = new StringBuffer();
			while (pos < text.length()) {
				char c = text.charAt(pos++);
				if (c == '"') {
					return buf.toString();
				}
				// Escapes other than b, f, n, r, t and u keep the escaped character, so \" gives a
				// quote and \/ a slash. A backslash as the very last character is appended, and
				// the string then counts as unterminated.
				if (c == '\\' && pos < text.length()) {
					c = text.charAt(pos++);
					if (c == 'b') c = '\b';
					else if (c == 'f') c = '\f';
					else if (c == 'n') c = '\n';
					else if (c == 'r') c = '\r';
					else if (c == 't') c = '\t';
					else if (c == 'u') {
						try {
							c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
						}
						catch (RuntimeException e) {
							throw new ParseException("Bad \\u escape", this);
						}
						pos += 4;
					}
				}
				buf.append(c);
			}
			throw new ParseException("Unterminated string", this);
		}
	}
}
