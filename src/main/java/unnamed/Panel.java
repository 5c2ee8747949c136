package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract widget with bounds.
 */
public abstract class Panel extends Bounds {
	/**
	 * Renders the widget.
	 */
	public abstract void paint(Graphics g);

	/**
	 * Copies the size and position from the input widget.
	 * 
	 * @param src Source of the bound data.
	 */
	protected final void copyBoundsFrom(Bounds src){
		// Copies all four bound values straight into the inherited fields.
		super.width = src.getWidth2();
		super.height = src.getHeight2();
		super.x = src.getX();
		super.y = src.getY();
	}

}
