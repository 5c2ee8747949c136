package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/* "Select a recipient" row with a title on the left and a small image on the right */
public final class RecipientRow extends ListRow
{
	private Screen owner;

	/** title label */
	private TextLabel titleLabel = new TextLabel (StringTable.getString((short)28), Fonts.fontMedium);

	// positioned during layoutContent()
	private ImageDrawable contentView;

	/**
	 * owner must be a DirectMessagesScreen for onActivate to work.
	 */
	public RecipientRow (Screen owner)
	{
		this.owner = owner;
	}

	/** render this widget on the display */
	protected final void paintContent (Graphics g)
	{
		if(isFocused())
			g.setColor (-2233609);
		else
			g.setColor (-1);
		g.fillRect (0, 0, getWidth2 (), getHeight2 ());
		titleLabel.paint(g);
		// layoutContent must run before painting, because contentView is created there.
		contentView.paint(g);
		g.setColor (-3355444);
		// bottom divider (the whole item)
		g.drawLine (0, getHeight2 () - 1, getWidth2 (), getHeight2 () - 1);
	}

	protected final void layoutContent (int width)
	{

		this.width = width;

		// The height is three small size units plus the title height.
		height = (Sizes.getSmallSize() * 3) + titleLabel.getHeight2 ();

		// title text view layout
		titleLabel.setY (height / 2 - titleLabel.getHeight2 () / 2);
		titleLabel.setX (0);

		// content view layout
		if(contentView == null) 
			contentView = ImageCache.createImageItem((short)58);
		// Right-aligned with a 3-pixel margin and centred vertically.
		contentView.setX (width - contentView.getWidth2 () - 3);
		contentView.setY (height / 2 - contentView.getHeight2 () / 2);
	}

	/**
	 * Nothing is freed, so the image item is reused on the next layout.
	 */
	protected final void releaseContent ()
	{}

	/**
	 * Saves the draft before loading the recipients. The owner must be a DirectMessagesScreen, or
	 * the cast throws.
	 */
	protected final void onActivate ()
	{
		((DirectMessagesScreen) owner).saveDraft();
		((DirectMessagesScreen) owner).loadRecipients(AppState.getInstance().getSelected().getUserId());
	}
}
