/*
 * Holds the data of one input locale: key character tables, accent tables and collation. It also
 * provides a static scaler that fits an image inside a box. The scaler can keep the aspect ratio
 * or turn the image a quarter turn to match the box's orientation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class InputLocale {
	public static synchronized Image scaleImage(final Image image, int newWidth,
			int newHeight, final boolean preserveAsp, final boolean attemptRot) {
		int height = image.getHeight();
		int width;
		if ((width = image.getWidth()) <= newWidth && height <= newHeight)
			return image;
		// When the box and image orientations differ, the image is scaled into the swapped box
		// with rotation turned off, then drawn turned by 90 degrees. A 100x200 image fitted to
		// 200x100 is returned as 200 wide and 100 high.
		if (attemptRot && (newWidth > newHeight && width < height 
				|| (newWidth < newHeight && width > height))) {
			Image draft = scaleImage(image, newHeight, newWidth,
					preserveAsp, false);
			Image rotated = Image.createImage(draft.getHeight(), draft.getWidth());
			rotated.getGraphics()
					.drawRegion(draft, 0, 0, draft.getWidth(), draft.getHeight(), Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
			return rotated;
		}
		if (preserveAsp) {
			// The smaller ratio wins so both sides fit: 200x100 into 100x100 gives ratios 1.0 and
			// 0.5, so the height becomes 50.
			double ratioH = newHeight / (double) height;
			double ratioW = newWidth/ (double) width;
			if (ratioH < ratioW)
				newWidth = (int) (width * ratioH);
			else
				newHeight = (int) (height * ratioW);
		}

		Image source = image;
		final int srcWidth = image.getWidth();
		final int srcHeight = source.getHeight();

		// scale horizontally one column at a time, using 16.16 fixed point steps
		Image stage = Image.createImage(newWidth, srcHeight);
		Graphics graphics = stage.getGraphics();

		// step2 starts half a step in, so each target column shows source column step2>>16.
		// Halving 200 columns to 100 copies source columns 1, 3, 5 and so on. Sizes must stay
		// under 32768 for the shift to fit in an int.
		int step = (srcWidth << 16) / newWidth;
		int step2 = step / 2;
		for (int i = 0; i < newWidth; i++) {
			graphics.setClip(i, 0, 1, srcHeight);
			graphics.drawImage(source, i - (step2 >> 16), 0, Graphics.TOP | Graphics.LEFT);
			step2 += step;
		}

		// then vertically one row at a time
		Image target = Image.createImage(newWidth, newHeight);
		graphics = target.getGraphics();

		step = (srcHeight << 16) / newHeight;
		step2 = step / 2;
		for (int i = 0; i < newHeight; i++) {
			graphics.setClip(0, i, newWidth, 1);
			graphics.drawImage(stage, 0, i - (step2 >> 16), Graphics.TOP | Graphics.LEFT);
			step2 += step;
		}

		return target;
	}
	
	public String id;
	public String description;
	public char[][] upperKeys;
	public char[][] lowerKeys;
	public char[][] upperAccents;
	public char[][] lowerAccents;
	public char[][] collation;

	public InputLocale (){
		
	}
	
	public InputLocale (final String id, final String description, final char[][] upperKeys,
			final char[][] lowerKeys, final char[][] upperAccents, final char[][] lowerAccents,
			final char[][] collation) {
		this.id = id;
		this.description = description;
		this.upperKeys = upperKeys;
		this.lowerKeys = lowerKeys;
		this.upperAccents = upperAccents;
		this.lowerAccents = lowerAccents;
		this.collation = collation;
	}
}
