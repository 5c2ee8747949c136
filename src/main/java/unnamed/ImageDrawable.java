package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageDrawable extends Panel implements Drawable {
	private Image image;

	public ImageDrawable() {
		image = ImageCache.getBlankImage();
	}

	public ImageDrawable(Image src) {
		setImage(src);
	}

	public final Image getImage() {
		return image;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	//paint region will paint the image at x and y
	public final void paintRegion(int x, int y, Graphics g) {
		// Images are drawn with their top-left at x, y.
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	//returns a new drawable holding the image cropped at x and y
	public final Drawable childAt(int x, int y) {
		final Image src = image;
		// A new drawable is returned; this one keeps its image.
		ImageDrawable copy = new ImageDrawable(BitmapItem.tileImage(src, x, y));
		return copy;
	}

	public final int getHeight2() {
		return image.getHeight();
	}

	public final int getWidth2() {
		return image.getWidth();
	}

	public final void paint(Graphics g) {
		paintRegion(getX(), getY(), g);
	}
}
