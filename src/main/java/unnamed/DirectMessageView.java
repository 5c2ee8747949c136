package unnamed;

import mobi.jalrevel.twitter.midlet.Fonts;

/**
 * Direct message composer: the recipient chooser, the recipient, the composer and the entries to
 * the received and the sent messages. The owner must be a DirectMessagesScreen.
 */
public final class DirectMessageView extends BaseView implements SoftKeyListener, ItemVisitor {

	private ScrollableRowList contentPane = new ScrollableRowList((byte) 0);
	private ScrollingBackground background = new ScrollingBackground();
	private SoftKeyCommand backCommand = new SoftKeyCommand(StringTable.getString((short) 6), 0, this);
	private ImageButton sendRow = new ImageButton(this);
	private DirectMessageComposer composer;
	private TwitterUser user;

	public DirectMessageView(Screen owner) {
		super(owner);
		sendRow.setStates((short) 28, (short) 29, (short) 31, (short) 30, (short) -5, -1, -1);
		sendRow.setContent(new TextLabel(StringTable.getString((short) 54), Fonts.fontMedium));
		// Only the back command is offered on the soft keys.
		setSoftKeyFilter(SoftKeyFilter.fromSource(backCommand));
	}

	public void buildChildren() {
		layoutRows(background, contentPane);
	}

	public void onHidden() {
		contentPane.stopPending();
	}

	/**
	 * Sets the recipient (null for none) and rebuilds the rows; the composer gets back the text
	 * kept by DirectMessagesScreen.saveDraft.
	 */
	public void setUser(TwitterUser user) {
		this.user = user;
		// A new composer is made on every call, so text not kept by saveDraft is lost.
		composer = new DirectMessageComposer(sendRow);
		if (((DirectMessagesScreen) owner).draftText != null) {
			composer.setText(((DirectMessagesScreen) owner).draftText);
		}
		contentPane.clearRows();
		// Row order: recipient chooser, optional recipient line, composer, received and sent
		// buttons, then a filler row.
		contentPane.appendRow(new RecipientRow(owner));
		if (user != null) {
			contentPane.appendRow(new TextRow(StringTable.getString((short) 53) + " " + user.getScreenName()));
		}
		contentPane.appendRow(composer);
		// Ids 44 and 45 are the kinds visitItem checks and the tab labels used in
		// DirectMessageList.
		contentPane.appendRow(new ButtonItem((short) 44, this));
		contentPane.appendRow(new ButtonItem((short) 45, this));
		contentPane.appendRow(new FillerRow());
	}

	public String getMessageText() {
		// Valid only after setUser has built the composer.
		return composer.getText();
	}

	public void visitItem(FocusableWidget item, int kind) {
		if (item == sendRow) {
			// Nothing is sent without a recipient or with a blank text.
			if (user != null && getMessageText().trim().length() > 0) {
				((DirectMessagesScreen) owner).sendMessage(getMessageText(), user.getUserId());
			}
		} else if (kind == 44) {
			((DirectMessagesScreen) owner).showReceived();
		} else if (kind == 45) {
			((DirectMessagesScreen) owner).showSent();
		}
	}

	public void commandAction(SoftKeyCommand target, byte action) {
		// Only action 2 on back navigates; every other action is ignored.
		if (action == 2 && target.equals(backCommand)) {
			((DirectMessagesScreen) owner).goBack();
		}
	}
}
