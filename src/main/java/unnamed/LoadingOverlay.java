package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingOverlay {


	// ====================================================================
	//  CONSTANTS
	// ====================================================================

	/**
	 * The padding around the status widgets.
	 */
	private static final int    padding       = TwitterUser.scaleY(5);

	// SPINNER
	private TextLabel        statusLabel;
	private Timer              animTimer;
	

	// CANCEL INFORMATION
	private Image spinnerImage;
	private int spinnerX;
	private int spinnerY;
	private int frame;
	private TextLabel cancelButton = new TextLabel("Annulla", labelFont);
	// GRAPHICS

	/**
	 * Background for the modal screen.
	 */
	private Image       backBuffer;


	// ====================================================================
	//  FIELDS
	// ====================================================================

	/**
	 * Has the user cancelled running tasks?
	 */
	private volatile boolean      dismissed;

	/**
	 * The singleton instance.
	 */
	private static LoadingOverlay         instance;

	/**
	 * The overlay panel's visibility state.
	 */
	private boolean          visible;

	/**
	 * Set by the timer when the spinner has to advance one frame.
	 */
	private boolean         redrawNeeded;

	/**
	 * Style of the status and cancel labels.
	 */
	private static TextFont labelFont      = TextFont.instance;


	// ====================================================================
	//  CONSTRUCTOR
	// ====================================================================

	/**
	 * Singleton getter.
	 *
	 * @return The current instance.
	 */
	public static LoadingOverlay getInstance(){
		if (instance == null){
			instance = new LoadingOverlay();
		}
		return instance;
	}
	

	/**
	 * Creates the status label.
	 */
	private LoadingOverlay(){
		// The label starts with three spaces, so it has a non-zero width before any status is set.
		this.statusLabel = new TextLabel("   ",labelFont);
	}


	// ====================================================================
	//  STYLE
	// ====================================================================

	/**
	 * Sets the style of the status label.
	 * 
	 * @param style New style.
	 */
	public final void setStatusFont(TextFont style){
		this.statusLabel.setStyle(style);
	}

	/**
	 * <p>
	 * Paints the back buffer and the current spinner frame.
	 * </p>
	 */
	public final synchronized void paint(Graphics g){
		try{
			g.drawImage(backBuffer,0,0,Graphics.LEFT|Graphics.TOP);
			// SPINNER
			if(redrawNeeded){
				// Advances at most one frame per paint, no matter how many timer ticks have
				// happened; the frame cycles from 0 to 7.
				this.frame = (this.frame+1) % 8;
				redrawNeeded = false;
			}
			int i = 2;
			// Maps each frame to a drawRegion transform; frame 7 keeps the default value 2.
			switch (this.frame) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 7;
				break;
			case 2:
				i = 5;
				break;
			case 3:
				i = 1;
				break;
			case 4:
				i = 3;
				break;
			case 5:
				i = 4;
				break;
			case 6:
				i = 6;
				break;
			}
			// Any failure while painting, such as a missing back buffer after hide, skips the
			// rest of the paint without an error.
			g.drawRegion(this.spinnerImage,0,0,this.spinnerImage.getWidth(),this.spinnerImage.getHeight(),i,this.spinnerX,this.spinnerY,Graphics.TOP|Graphics.LEFT);
			
		}catch (Exception e){
			return;
		}
	}

	public final int keyReleased(int key){
			return 0;
	}

	// ====================================================================
	//  IMPLEMENTATION
	// ====================================================================

	/**
	 * <p>
	 * Creates the background for the loading panel and carries out the
	 * overlay layout.
	 * </p>
	 */
	public final synchronized void show(){
		// Calling it again while visible does nothing, so the back buffer and the timer are not
		// created twice.
		if (visible){
			return;
		}

		this.dismissed = false;

		this.cancelButton.setX(AppCanvas.getInstance().getWidth() - this.cancelButton.getWidth2() - padding);
		this.cancelButton.setY(AppCanvas.getInstance().getHeight() - this.cancelButton.getHeight2()- padding );
		Image spinner = this.spinnerImage = ImageCache.getImage((short) -35);
		int centerX = AppCanvas.getInstance().getWidth()-spinner.getWidth()>> 1;
		// The spinner and the label are centred together as one group on the screen.
		int centerY = AppCanvas.getInstance().getHeight()-spinner.getHeight()-this.statusLabel.getHeight2()-padding>> 1;
		this.spinnerX = centerX;
		this.spinnerY = centerY + TwitterUser.scaleX(0);
		this.statusLabel.setY(this.spinnerY + padding + spinner.getHeight());
		this.statusLabel.setX(AppCanvas.getInstance().getWidth() -this.statusLabel.getWidth2()>> 1);

		// BACK BUFFER CREATION
		// Captures the current screen and draws the tiled background over it. The status text is
		// painted into the buffer, so later setStatus calls only show after the next show.
		this.backBuffer = AppCanvas.getInstance().captureScreen();
		Graphics g =this.backBuffer.getGraphics();
		TwitterUser.drawTiledBackground(g, -1071636448);
		this.statusLabel.paint(g);

		// THEN
		this.visible = true;
		this.frame = 0;
		// One timer is kept per visible period; it ticks every 500 ms, starting at once.
		if(animTimer==null){
			this.animTimer = new Timer();
			this.animTimer.schedule(new RepaintTask(this), 0, 500);
		}
	}


	/**
	 * Hides the overlay: clears the back buffer and the status text, stops
	 * the animation timer and refreshes the application.
	 */
	public final synchronized void hide(){
		if (!visible){
			return;
		}
		this.visible = false;
		this.dismissed = false;
		this.backBuffer = null;
		this.setStatus("");
		// Cancelled and set to null, so the next show creates a new timer.
		this.animTimer.cancel();
		this.animTimer = null;
		this.spinnerImage = null;
		AppCanvas.getInstance().repaint();
	}


	// ====================================================================
	//  STATUS
	// ====================================================================

	/** Sets the <i>dismissed</i> flag. */
	public final void setDismissed(boolean flag){
		this.dismissed = flag;
	}

	/** @return The <i>dismissed</i> flag. */
	public final boolean isDismissed(){
		return this.dismissed;
	}

	/**
	 * Updates {@link #statusLabel}. The overlay is not repainted.
	 *
	 * @param status  New text.
	 */
	public final void setStatus(String status){
		this.statusLabel.setText(status);
		this.statusLabel.setX(AppCanvas.getInstance().getWidth() - this.statusLabel.getWidth2()>> 1);
	}


	/** @return {@link #visible}. A synchronized method. */
	public final synchronized boolean isVisible(){
		return this.visible;
	}


	public final int handleKey(int key){
		// Key -7 gives 3; every other key gives 0.
		if (key == -7){
			return 3;
		}
		return 0;
	}

	public final int keyPressed(int key){
		return 0;
	}


	static boolean wasDismissed(LoadingOverlay that){
		return that.dismissed;
	}

	static boolean requestRedraw(LoadingOverlay that){
		// Sets the flag and returns true; the frame advances on the next paint.
		return that.redrawNeeded = true;
	}

}
