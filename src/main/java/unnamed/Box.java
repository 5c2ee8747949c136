/*
 * Draws a solid rectangle in its own color over the panel's bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Box extends Panel {
	private int color;

	public Box() {
		color = -1;
	}

	public Box(int color, int width, int height) {
		this.color = color;
		this.width = width;
		this.height = height;
	}

	public final void paint(Graphics g) {
		// Saved and restored so later drawing keeps the caller's color.
		int prev = g.getColor();
		g.setColor(color);
		g.fillRect(getX(), getY(), getWidth2(), getHeight2());
		g.setColor(prev);
	}
}
