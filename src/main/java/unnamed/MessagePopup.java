/*
 * Shows queued message dialogs one at a time over the current screen. send pushes a QueuedMessage
 * onto a static Stack shared by all instances, so the most recently sent entry is the one peeked
 * and laid out first. onShown and buildChildren lay out the top entry as a frame, an icon, a
 * title, a message and a row of buttons. A button press reaches visitItem, which pops the entry,
 * closes the popup and notifies the listener. If entries remain, it lays out the next one and
 * shows the popup again, and onHidden drops every widget between entries.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

public final class MessagePopup extends MessageDispatcher implements ItemVisitor {
	/**
	 * LIFO store of pending entries; peek and pop on an empty Stack throw EmptyStackException.
	 */
	private static Stack entries = new Stack();
	private Drawable frame;
	private Drawable bodyWidget;
	private int offsetX;
	private int offsetY;
	private int bodyX;
	private int bodyY;
	private TextLabel titleLabel;
	private TextBlock messageArea;
	private ImageButton firstButton;
	private ImageButton secondButton;
	private ImageButton thirdButton;
	private static TextFont titleFont = TextFont.instance;
	public static TextFont messageFont = TextFont.instance;
	public static TextFont buttonFont = TextFont.instance;
	/**
	 * Image ids given to every button as its state images, in the order A, C, B, A.
	 */
	private static short buttonStyleA = -43;
	private static short buttonStyleB = -45;
	private static short buttonStyleC = -44;
	public static int titleSpacing;
	public static int messageSpacing;
	public static int contentIndent;
	/**
	 * Space between adjacent buttons; margin below is the inner padding at the frame's left and
	 * right edges for the title and message.
	 */
	public static int gap = 10;
	private static int margin = 10;
	public static int lineGap = TwitterUser.scaleX(15);
	public static boolean centerMessage = false;
	private static String singleLabel = StringTable.getString((short)-18);
	private static String firstLabel = StringTable.getString((short)-19);
	private static String secondLabel = StringTable.getString((short)-20);
	private static String thirdLabel = StringTable.getString((short)-17);

	public MessagePopup() {
		this.layoutEntry(QueuedMessage.getDefaultEntry());
	}

	/**
	 * This only queues the entry; layout happens later, in onShown, buildChildren or visitItem.
	 */
	public final void send(String title, String message, int buttonType, byte iconType, DialogListener listener) {
		QueuedMessage entry = new QueuedMessage(title, message, buttonType, iconType, listener);
		MessagePopup.entries.push(entry);
	}

	private void layoutEntry(QueuedMessage entry) {
		int height;
		// The frame is sized from the canvas height in layout mode 1 and from its width otherwise;
		// with 320 it asks for 256 by 240, and it is then centred on the canvas.
		if(AppCanvas.getInstance().getLayoutMode() == 1) {
			height = AppCanvas.getInstance().getHeight();
		}
		else {
			height = AppCanvas.getInstance().getWidth();
		}

		// Any exception in these steps is swallowed, and the widgets added before it stay in
		// place.
		try {
			this.frame = ImageCache.createIconItem((short)-46, height * 4 / 5, height * 3 / 4);
			this.offsetX = AppCanvas.getInstance().getWidth() / 2 - this.frame.getWidth2() / 2;
			this.offsetY = AppCanvas.getInstance().getHeight() / 2 - this.frame.getHeight2() / 2;
			// Icon types 0 to 3 each pick their own image; any other value uses a fallback image.
			switch(entry.getIconType()) {
				case 0: {
					this.bodyWidget = ImageCache.createImageItem((short)-53);
					break;
				}
				case 1: {
					this.bodyWidget = ImageCache.createImageItem((short)-54);
					break;
				}
				case 2: {
					this.bodyWidget = ImageCache.createImageItem((short)-55);
					break;
				}
				case 3: {
					this.bodyWidget = ImageCache.createImageItem((short)-56);
					break;
				}
				default: {
					this.bodyWidget = ImageCache.createImageItem((short)-57);
				}
			}

			this.bodyX = AppCanvas.getInstance().getWidth() / 2 - this.bodyWidget.getWidth2() / 2;
			this.bodyY = MessagePopup.titleSpacing + this.offsetY;
			LayoutGroup layoutGroup = new LayoutGroup();
			// Type 10 gives two buttons with commands 1 and 2, type 11 one button with command 4,
			// and type 12 three buttons with commands 1 to 3, each one gap pixels to the right of
			// the one before. Any other type leaves firstButton as it was.
			switch(entry.getButtonType()) {
				case 10: {
					this.firstButton = this.createButton(1, MessagePopup.firstLabel);
					this.secondButton = this.createButton(2, MessagePopup.secondLabel);
					CellLinker.placeRightOf(this.secondButton, this.firstButton, MessagePopup.gap);
					layoutGroup.addChild(this.firstButton);
					layoutGroup.addChild(this.secondButton);
					this.linkColumn(new FocusableWidget[]{this.firstButton, this.secondButton});
					break;
				}
				case 11: {
					this.firstButton = this.createButton(4, MessagePopup.singleLabel);
					layoutGroup.addChild(this.firstButton);
					this.linkColumn(new FocusableWidget[]{this.firstButton});
					break;
				}
				case 12: {
					this.firstButton = this.createButton(1, MessagePopup.firstLabel);
					this.secondButton = this.createButton(2, MessagePopup.secondLabel);
					this.thirdButton = this.createButton(3, MessagePopup.thirdLabel);
					CellLinker.placeRightOf(this.secondButton, this.firstButton, MessagePopup.gap);
					CellLinker.placeRightOf(this.thirdButton, this.secondButton, MessagePopup.gap);
					layoutGroup.addChild(this.firstButton);
					layoutGroup.addChild(this.secondButton);
					layoutGroup.addChild(this.thirdButton);
					this.linkColumn(new FocusableWidget[]{this.firstButton, this.secondButton, this.thirdButton});
				}
			}

			this.setFocusedCell(this.firstButton);
			// The button row sits lineGap above the frame's bottom edge and is centred across it;
			// the >> 1 halves the spare width.
			layoutGroup.setY(this.offsetY + this.frame.getHeight2() - layoutGroup.getHeight2() - MessagePopup.lineGap);
			layoutGroup.setX(this.offsetX + (this.frame.getWidth2() - layoutGroup.getWidth2() >> 1));
			this.addChild(layoutGroup);
			this.firstButton.getHeight2();
			int messageX = MessagePopup.contentIndent + this.offsetX + MessagePopup.margin;
			// This reduces to frame width minus contentIndent minus both margins, e.g. 256 - 0 -
			// 20 = 236.
			int messageWidth = this.frame.getWidth2() - messageX + this.offsetX - MessagePopup.margin;
			int titleX = this.offsetX + MessagePopup.margin;
			int titleWidth = this.frame.getWidth2() - titleX + this.offsetX - MessagePopup.margin;
			// The title takes the top quarter of the frame, the message the rest
			int headerHeight = this.frame.getHeight2() * 25 / 100;
			// With a 240-pixel frame the header is 60, so the message may be at most 180 high.
			int messageHeight = this.frame.getHeight2() - headerHeight;
			this.titleLabel = new TextLabel(entry.getTitle(), MessagePopup.titleFont);
			this.titleLabel.setX(titleX);
			this.titleLabel.setY(this.offsetY);
			this.titleLabel.setLineLimit(titleWidth);
			this.addChild(this.titleLabel);
			this.messageArea = new TextBlock(messageWidth, MessagePopup.messageFont, entry.getMessage());
			this.messageArea.setMaxHeight(messageHeight);
			// When centred, the block is centred on the frame rather than starting after
			// contentIndent.
			if(MessagePopup.centerMessage) {
				this.messageArea.setX(this.offsetX + this.frame.getWidth2() / 2 - messageWidth / 2);
				this.messageArea.setCentered();
			}
			else {
				this.messageArea.setX(messageX);
			}

			this.messageArea.setY(MessagePopup.messageSpacing + this.offsetY + headerHeight);
			this.addChild(this.messageArea);
		}
		catch(Exception ignored) {
		}
	}

	/**
	 * Passes this popup, an ItemVisitor, to the button, and gives the button a text label and the
	 * command id that visitItem later receives.
	 */
	private final ImageButton createButton(int commandId, String label) {
		ImageButton button = new ImageButton(this);
		button.setStates(MessagePopup.buttonStyleA, MessagePopup.buttonStyleC, MessagePopup.buttonStyleB, MessagePopup.buttonStyleA, (short) -5, -1, -1);
		button.setContent(new TextLabel(label, MessagePopup.buttonFont));
		button.setCommandId(commandId);
		return button;
	}

	/**
	 * Draws back to front: the focus target underneath, the same tiled fill twice, the frame, the
	 * icon, then the title, message and buttons via super.paint, so they end up on top.
	 */
	public final void paint(Graphics graphics) {
		Panel background = this.getFocusTarget();
		if(background != null) {
			background.paint(graphics);
		}

		TwitterUser.drawTiledBackground(graphics, -1071636448);
		TwitterUser.drawTiledBackground(graphics, -1071636448);
		this.frame.paintRegion(this.offsetX, this.offsetY, graphics);
		this.bodyWidget.paintRegion(this.bodyX, this.bodyY, graphics);
		super.paint(graphics);
	}

	public final void onShown() {
		this.layoutEntry(MessagePopup.peekEntry());
	}

	/**
	 * layoutEntry adds children without clearing old ones, so this reset keeps widgets from
	 * earlier entries from piling up.
	 */
	public final void onHidden() {
		this.firstButton = null;
		this.secondButton = null;
		this.thirdButton = null;
		this.clearChildren();
		this.bodyWidget = null;
		this.frame = null;
		this.titleLabel = null;
		this.messageArea = null;
	}

	static boolean hasEntries() {
		return !MessagePopup.entries.empty();
	}

	private static QueuedMessage peekEntry() {
		return (QueuedMessage) MessagePopup.entries.peek();
	}

	public final void visitItem(FocusableWidget item, int command) {
		// The entry is popped before its listener runs, so if the listener sends a new entry, the
		// check below lays that one out next.
		QueuedMessage entry = (QueuedMessage) MessagePopup.entries.pop();
		AppCanvas.getInstance().closePopup();
		if(entry != null && entry.getListener() != null) {
			entry.getListener().onCommand(command);
		}

		if(!MessagePopup.entries.empty()) {
			this.layoutEntry(MessagePopup.peekEntry());
			AppCanvas.getInstance().showMessages();
		}
	}

	/**
	 * Returns 1 for every key.
	 */
	public final int keyReleased(int keyCode) {
		return 1;
	}

	public final void buildChildren() {
		this.layoutEntry(MessagePopup.peekEntry());
	}

	static {
		// Builds one instance when the class loads, which lays out the default entry; the instance
		// is not kept.
		new MessagePopup();
	}
}
