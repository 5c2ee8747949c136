package unnamed;

/**
 * The image-name table: id -79..71 is file /img/m79.png .. /img/i71.png ("m" for negative ids).
 */
final class ImageNames extends ImageCache {

	protected final String[] getImageNames() {
		// There are 151 slots for ids -79 to 71; id -79 is index 0 and id 0 is index 79.
		String[] names = new String[151];
		for (int id = -79; id <= 71; id++) {
			names[id + 79] = id < 0 ? "m" + (-id) : "i" + id;
		}
		return names;
	}
}
