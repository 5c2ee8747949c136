package unnamed;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * ImageCache : Loads images from the resources and keeps them through weak references.
 */
public abstract class ImageCache {

	private static Image blankImage;
	
	static {
		// A 1x1 opaque black image, returned in place of any image that fails to load.
		blankImage = Image.createRGBImage(new int[] { 0xff000000 }, 1, 1, true);
	}

	private static String[] imageNames;

	private static int nameOffset;

	private static WeakReference[] imageRefs;

	public static synchronized void init(final ImageCache instance) {
		imageNames = instance.getImageNames();
		// Ids are offset by 79, so id -79 maps to the first name; an id below -79 or past the end
		// of the table throws an index exception.
		nameOffset = 79;
		// One slot per name, filled lazily by loadImage.
		imageRefs = new WeakReference[imageNames.length];

		Hashtable table = new Hashtable(15);
	}

	protected abstract String[] getImageNames();

	private static Image loadImage(final short id) {
		final int nameIndex = id + nameOffset;
		WeakReference imageRef = imageRefs[nameIndex];
		Image image = null;

		// Weak references let the garbage collector drop images, and a dropped image is reloaded
		// from the resources on its next use.
		if (imageRef == null || (image = (Image) imageRef.get()) == null) {
			// Resources are read from /img/<name>.png.
			String filename = "/img/" + imageNames[nameIndex] + ".png";
			try {
				image = Image.createImage(filename);
				imageRef = new WeakReference(image);
				imageRefs[nameIndex] = imageRef;
			}
			catch (IOException e) {
				// A missing resource is not cached, so each later request tries to load it again.
				return blankImage;
			}
		}
		return image;
	}

	public static Drawable createItem(final short id, final short style, final int reportType, final int width) {
		// The style picks the widget kind, while id selects the image.
		switch (style) {
			case -6:
				return createBitmapItem(id, reportType, width);
			case -5:
				return createImageItem(id);
			case -4:
				return createIconItem(id, reportType, width);
			default:
				throw new IllegalArgumentException("ERROR: no image type supported");
		}
	}

	public static ImageDrawable createBitmapItem(final short style, final int reportType, final int width) {
		// An id of 0 means no image, so null is returned.
		if (style == 0) {
			return null;
		}
		final Image image = loadImage(style);

		return new ImageDrawable(BitmapItem.tileImage(image, reportType, width));
	}

	public static final Drawable createFrame(final int id, final int type, final int x) {
		return new BitmapItem(id, x, type);
	}

	public static final Drawable createSprite(final int id, final int type, final short x, final int y, final int z) {
		return new RectShape(z, id, type, x, y);
	}

	public static final Drawable createAnimation(final int id, final int type, final short x, final int y, final int z, final int r) {
		return new RoundRectShape(r, id, type, x, y, z);
	}
	
	public static ScalableImage createIconItem(final short style, final int reportType, final int width) {
		if (style == 0) {
			return null;
		}

		final Image image = loadImage(style);
		
		return new ScalableImage(image, reportType, width);
	}

	public static ImageDrawable createImageItem(final short style) {
		if (style == 0) {
			return null;
		}
		return new ImageDrawable(loadImage(style));
	}

	public static Image getImage(final short style) {
		return loadImage(style);
	}
	
	public static Image getBlankImage() {
		return blankImage;
	}

}
