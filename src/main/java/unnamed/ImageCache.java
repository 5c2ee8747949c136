/*
 * Loads PNG resources under /img/ by short id and keeps each one through a WeakReference, so the
 * garbage collector may reclaim it and the next request reloads it. A subclass supplies the name
 * table through init, which must run before any load. Each id, shifted by a fixed offset, indexes
 * both the name array and the reference array. A load that fails returns one shared blank image
 * instead. The factory methods wrap loaded images in drawables, and createItem picks one of them
 * by a style code.
 */
package unnamed;

import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Image;

/**
 * ImageCache : Loads images from the resources and keeps them through weak references.
 */
public abstract class ImageCache {

	private static Image blankImage;
	
	static {
		// One-pixel image with alpha processing, returned whenever a resource cannot be read.
		blankImage = Image.createRGBImage(new int[] { 0xff000000 }, 1, 1, true);
	}

	private static String[] imageNames;

	private static int nameOffset;

	private static WeakReference[] imageRefs;

	/**
	 * Must be called before any load, because until then the arrays are null and loadImage throws
	 * a NullPointerException. Calling it again replaces both arrays, which drops every cached
	 * reference.
	 */
	public static synchronized void init(final ImageCache instance) {
		imageNames = instance.getImageNames();
		nameOffset = 79;
		imageRefs = new WeakReference[imageNames.length];
	}

	protected abstract String[] getImageNames();

	private static Image loadImage(final short id) {
		// The id may be negative. For example, id 3 gives index 82 and id -79 gives index 0. Any
		// index outside the name array throws ArrayIndexOutOfBoundsException.
		final int nameIndex = id + nameOffset;
		WeakReference imageRef = imageRefs[nameIndex];
		Image image = null;

		// Reloads when no reference exists yet or its image has been collected. The assignment
		// inside the condition keeps the image strongly held until it is returned.
		if (imageRef == null || (image = (Image) imageRef.get()) == null) {
			String filename = "/img/" + imageNames[nameIndex] + ".png";
			try {
				image = Image.createImage(filename);
				imageRef = new WeakReference(image);
				imageRefs[nameIndex] = imageRef;
			}
			catch (IOException e) {
				// The failure is not cached, so the next call for the same id tries to load again.
				return blankImage;
			}
		}
		return image;
	}

	/**
	 * Only the style codes -6, -5 and -4 are accepted. For id 0 these return null, and any other
	 * style throws.
	 */
	public static Drawable createItem(final short id, final short style, final int width, final int height) {
		switch (style) {
			case -6:
				return createBitmapItem(id, width, height);
			case -5:
				return createImageItem(id);
			case -4:
				return createIconItem(id, width, height);
			default:
				throw new IllegalArgumentException("ERROR: no image type supported");
		}
	}

	public static ImageDrawable createBitmapItem(final short id, final int width, final int height) {
		if (id == 0) {
			return null;
		}
		final Image image = loadImage(id);

		return new ImageDrawable(BitmapItem.tileImage(image, width, height));
	}

	/**
	 * The constructor takes the height before the width.
	 */
	public static final Drawable createFill(final int color, final int width, final int height) {
		return new BitmapItem(color, height, width);
	}

	public static final Drawable createRect(final int fill, final int border, final short decoration, final int width, final int height) {
		return new RectShape(height, fill, border, decoration, width);
	}

	public static final Drawable createRoundRect(final int fill, final int border, final short decoration, final int radius, final int width, final int height) {
		return new RoundRectShape(height, fill, border, decoration, radius, width);
	}
	
	public static ScalableImage createIconItem(final short id, final int width, final int height) {
		if (id == 0) {
			return null;
		}

		final Image image = loadImage(id);
		
		return new ScalableImage(image, width, height);
	}

	public static ImageDrawable createImageItem(final short id) {
		if (id == 0) {
			return null;
		}
		return new ImageDrawable(loadImage(id));
	}

	/**
	 * Unlike the factories, this has no check for id 0 and goes straight to the cache.
	 */
	public static Image getImage(final short id) {
		return loadImage(id);
	}
	
	public static Image getBlankImage() {
		return blankImage;
	}

}
