package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tab bar background: a filled box with an optional image repeated down its height.
 */
public final class ImageField extends Panel {
	private int color;
	private Image image;

	public ImageField(int color, int width, int height, Image image) {
		this.color = color;
		this.width = width;
		this.height = height;
		this.image = image;
	}

	public final void paint(Graphics g) {
		g.setColor(color);
		g.fillRect(getX(), getY(), getWidth2(), getHeight2());
		if (image != null) {
			// Copies start at the top and repeat every image height; the last one is not clipped
			// to the box.
			for (int y = getY(); y < getY() + getHeight2(); y += image.getHeight()) {
				g.drawImage(image, getX(), y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
