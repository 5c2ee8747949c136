/*
 * Draws a non-focusable row whose height is fixed in the constructor: the bold medium line height
 * plus 4, plus 1 more when a top divider is asked for. layoutContent takes the given width,
 * centres the label vertically inside that height and places it 12 pixels from the left.
 * paintContent fills the row, draws a line along its last pixel row and, with a divider, another
 * along the first, then draws the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.Fonts;

/**
 * Label item that can be use to tag groups of items.
 */
public final class SeparatorItem extends ListRow {


	// ====================================================================
	//  FIELDS
	// ====================================================================

	
	/**
	 * The label.
	 */
	private TextLabel               label;
	
	/**
	 * When true, the row gains one pixel of height and a line along its top edge.
	 */
	private boolean hasTopDivider=false;
	
	private int itemHeight;

	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Creates the widget.
	 */
	public SeparatorItem(String text,boolean hasTopDivider){
		this.label = new TextLabel(text,Fonts.fontBoldMedium);
		this.hasTopDivider = hasTopDivider;
		// For a line height of 16, this gives 21 with a divider and 20 without.
		if(hasTopDivider){
			this.itemHeight = Fonts.fontBoldMedium.getLineHeight()+1+4;
		}else{
			this.itemHeight = Fonts.fontBoldMedium.getLineHeight()+4;
		}
		// PROPERTIES
		this.setFocusable(false);
	}


	// ====================================================================
	//  PAINTING AND LAYOUT
	// ====================================================================

	/**
	 * Renders the label inside a gray box. 
	 */
	protected final void paintContent(Graphics g){
		g.setColor(-855310);
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		g.setColor(-3355444);
		// The bottom line sits on row height-1, inside the row's own bounds.
		g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
		if(hasTopDivider){
			g.drawLine(0, 0, this.getWidth2(), 0);
		}
		this.label.paint(g);
	}

	/**
	 * Override.
	 */
	protected final void layoutContent(int width){
		// Only the width follows the argument; the height is always itemHeight, whatever the label
		// text.
		this.width = width;
		if(hasTopDivider){
			// With itemHeight 21 and label height 16: (1+(21-2-16))>>1 = 2.
			this.label.setY((1+(this.itemHeight - 2 - this.label.getHeight2()))>>1);
		}else{
			// With itemHeight 20 and label height 16: (20-1-16)>>1 = 1.
			this.label.setY((this.itemHeight -1 - this.label.getHeight2())>>1);
		}
		
		this.label.setX(12);
		this.setHeight(itemHeight);
	}

	/**
	 * Override.
	 */
	protected final void releaseContent(){
		// empty
	}
}
