package unnamed;

import java.util.Vector;

/**
 * A parsed JSON array; the callers read it as a list of objects.
 */
public final class JsonArray {
	final Vector values = new Vector();

	/**
	 * The text must be one array with only white space around it.
	 */
	public JsonArray(String text) throws ParseException {
		JsonObject.Reader reader = new JsonObject.Reader(text);
		reader.fill(this, reader.next());
		reader.end();
	}

	JsonArray() {
	}

	public final int size() {
		return values.size();
	}

	public final int length() {
		return values.size();
	}

	/**
	 * Elements that are not objects, such as strings or numbers, make the cast throw.
	 */
	public final JsonObject get(int index) {
		return (JsonObject) values.elementAt(index);
	}

	public final JsonObject getObject(int index) {
		return (JsonObject) values.elementAt(index);
	}
}
