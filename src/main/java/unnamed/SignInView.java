package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;
import mobi.jalrevel.twitter.midlet.LoginBackground;

public final class SignInView extends BaseView implements ItemVisitor {
	private TextLabel usernameField;
	private TextLabel passwordField;
	private TextBlock titleLabel;
	private TextBlock hintLabel;
	private LoginBackground canvasBuffer;
	private ImageDrawable logo;
	public ToggleButton loginButtonBar;
	private TextInput usernameRow;
	private TextInput passwordRow;
	private ImageButton buttonRow;
	private ImageButton signupRow;

	public SignInView(SignInScreen screen) {
		super(screen);
		logo = ImageCache.createImageItem((short) 45);
		usernameField = new TextLabel(StringTable.getString((short) 47), Fonts.fontMedium);
		passwordField = new TextLabel(StringTable.getString((short) 48), Fonts.fontMedium);
		usernameRow = new TextInput(1);
		passwordRow = new TextInput(3);
		loginButtonBar = new ToggleButton(this);
		loginButtonBar.setBasicStates((short) 49, (short) 47, (short) 48, (short) 46);
		loginButtonBar.setContent(ImageCache.createImageItem((short) 50));
		loginButtonBar.setFocusedState((short) 51, (short) -5, -1, -1);
		loginButtonBar.setOn(true);
		signupRow = new ImageButton(this);
		signupRow.setStates((short) 52, (short) 53, (short) 53, (short) 0, (short) -5, -1, -1);
		buttonRow = new ImageButton(this);
		buttonRow.setStates((short) 28, (short) 29, (short) 31, (short) 30, (short) -5, -1, -1);
		buttonRow.setContent(new TextLabel(StringTable.getString((short) 69), Fonts.fontMedium));
		// Construction ends with AppCanvas disabled.
		AppCanvas.getInstance().setEnabled(false);
	}

	public final void onHidden() {

	}

	public final void onShown() {

	}

	public final void visitItem(FocusableWidget item, int index) {
		if (item == buttonRow) {
			// Login proceeds only when both fields are non-empty. Otherwise string 82 is shown.
			if (usernameRow.getText().length() != 0 && passwordRow.getText().length() != 0) {
				((SignInScreen) super.owner).showDialog(usernameRow.getText(), passwordRow.getText());
				return;
			}
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 82), 1, (byte) 11, null);
			AppCanvas.getInstance().showMessages();
			return;
		}
		if (item == signupRow) {
			try {
				// A true result means the platform needs the MIDlet to exit before it can open the
				// page, so the MIDlet destroys itself.
				if (((MIDlet) App.getInstance()).platformRequest("https://mobile.twitter.com/signup")) {
					((MIDlet) App.getInstance()).notifyDestroyed();
				}
			}
			catch (ConnectionNotFoundException e) {
				// The signup page cannot be opened; stay on the login screen
			}
			return;
		}
	}

	public final void buildChildren() {
		// On screens shorter than 240 pixels, the button, title and signup rows move up by 15 at
		// the end of layout.
		int smallHeightAdjust = 0;
		if (AppCanvas.getInstance().getHeight() < 240) {
			smallHeightAdjust = 15;
		}
		int contentWidth;
		// Orientation 1 gives the fields 3/5 of the width and any other orientation 8/10. On a
		// 320-wide screen that is 192 or 256.
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			contentWidth = AppCanvas.getInstance().getWidth() * 3 / 5;
		}
		else {
			contentWidth = (AppCanvas.getInstance().getWidth() << 3) / 10;
		}
		canvasBuffer = new LoginBackground(AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
		ImageDrawable marginBar = ImageCache.createBitmapItem(Midlet.layoutMargin, contentWidth, -1);
		ImageDrawable backedMargin = ImageCache.createBitmapItem(Midlet.layoutPadding, contentWidth, -1);
		usernameRow.setSources(backedMargin, marginBar);
		ImageDrawable holderBar = ImageCache.createBitmapItem(Midlet.layoutMargin, contentWidth, -1);
		ImageDrawable desk = ImageCache.createBitmapItem(Midlet.layoutPadding, contentWidth, -1);
		passwordRow.setSources(desk, holderBar);
		usernameRow.setY(logo.getY() + logo.getHeight2() + TwitterUser.scaleY(48));
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			usernameRow.setX(TwitterUser.scaleY(16));
		}
		else {
			// Subtraction binds tighter than >>, so this centres the row: (240 - 192) >> 1 = 24.
			usernameRow.setX(App.display.getWidth() - usernameRow.getWidth2() >> 1);
		}
		CellLinker.centerYAt(logo, TwitterUser.scaleX(30));
		CellLinker.alignLeft(logo, usernameRow);
		CellLinker.placeAbove(usernameField, usernameRow, TwitterUser.scaleX(5));
		passwordRow.setY(usernameRow.getY() + usernameRow.getHeight2() + TwitterUser.scaleY(24));
		CellLinker.alignLeft(passwordRow, usernameRow);
		CellLinker.placeAbove(passwordField, passwordRow, TwitterUser.scaleX(3));
		CellLinker.centerYAt(loginButtonBar, passwordRow.getY() + passwordRow.getHeight2() + buttonRow.getHeight2() + TwitterUser.scaleY(8));
		CellLinker.alignLeft(loginButtonBar, usernameRow);
		CellLinker.centerVertically(buttonRow, loginButtonBar);
		CellLinker.alignRight(buttonRow, usernameRow);
		// The title spans the gap between the button bar's right edge and buttonRow, widened by
		// two large sizes. It is narrowed again once buttonRow's final position is known.
		titleLabel = new TextBlock(buttonRow.getX() - (loginButtonBar.getX() + loginButtonBar.getWidth2()) + (Sizes.getLargeSize() << 1), loginButtonBar.getHeight2(), Fonts.fontText);
		titleLabel.setText(StringTable.getString((short) 49));
		CellLinker.placeRightOf(titleLabel, loginButtonBar, TwitterUser.scaleX(3));
		Bounds titleRef = titleLabel;
		Bounds buttonRef = loginButtonBar;
		// Overrides the Y set by placeRightOf so the title is bottom-aligned with the button bar.
		titleRef.setY(buttonRef.getY() + buttonRef.getHeight2() - titleRef.getHeight2());
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			signupRow.setX(AppCanvas.getInstance().getWidth() - signupRow.getWidth2() - Sizes.getLargeSize());
			signupRow.setY(0);
			hintLabel = new TextBlock(signupRow.getWidth2() - TwitterUser.scaleX(8), Fonts.fontBoldSmall, StringTable.getString((short) 50));
			hintLabel.setCentered();
			signupRow.setContent(hintLabel);
			signupRow.setPosition(signupRow.getWidth2() / 2 - hintLabel.getWidth2() / 2, signupRow.getHeight2() - hintLabel.getHeight2() - (Sizes.getSmallSize() << 1));
		}
		else {
			signupRow.setX(AppCanvas.getInstance().getWidth() - signupRow.getWidth2());
			signupRow.setY(buttonRow.getY() + buttonRow.getHeight2() + TwitterUser.scaleX(34));
			hintLabel = new TextBlock(signupRow.getWidth2() / 2, Fonts.fontBoldSmall, StringTable.getString((short) 50));
			hintLabel.setCentered();
			signupRow.setContent(hintLabel);
			signupRow.setPosition(signupRow.getHeight2() - hintLabel.getHeight2() - (Sizes.getLargeSize() << 1), signupRow.getHeight2() / 2 - hintLabel.getHeight2() / 2);
		}
		// There are three focus rows: username, then password, then the button bar, login button
		// and signup link. linkCells adds extra moves from the two fields.
		linkGrid(new FocusableWidget[][] {
			new FocusableWidget[] {
				usernameRow
			}
			, new FocusableWidget[] {
				passwordRow
			}
			, new FocusableWidget[] {
				loginButtonBar, buttonRow, signupRow
			}
		});
		linkCells(passwordRow, buttonRow, 8);
		linkCells(passwordRow, signupRow, 1);
		linkCells(usernameRow, signupRow, 1);
		setFocusTarget(usernameRow);
		onHidden();
		// A label at least as wide as the button widens the button to the label width plus a large
		// margin. The button is realigned because its size changed.
		if (buttonRow.getContent().getWidth2() >= buttonRow.getWidth2()) {
			buttonRow.setStates(
				(short) 28, (short) 29, (short) 31, (short) 0, (short) -6
				, buttonRow.getContent().getWidth2() + Sizes.getLargeSize(), buttonRow.getHeight2()
			);
			CellLinker.alignRight(buttonRow, usernameRow);
		}
		// The title is clipped to end a large margin before buttonRow and is truncated when its
		// text does not fit.
		titleLabel.setX(titleLabel.getX() - 4);
		titleLabel.setPreferredWidth(buttonRow.getX() - titleLabel.getX() - Sizes.getLargeSize());
		titleLabel.setSingleLine();
		titleLabel.enableTruncation();
		// This shift runs after every alignment, so the moved rows keep their relative positions
		// while the field rows stay put.
		if (smallHeightAdjust > 0) {
			loginButtonBar.setY(loginButtonBar.getY() - smallHeightAdjust);
			titleLabel.setY(titleLabel.getY() - smallHeightAdjust);
			buttonRow.setY(buttonRow.getY() - smallHeightAdjust);
			signupRow.setY(signupRow.getY() - smallHeightAdjust);
		}
		addChild(canvasBuffer);
		addChild(logo);
		addChild(usernameField);
		addChild(passwordField);
		addChild(usernameRow);
		addChild(passwordRow);
		addChild(titleLabel);
		addChild(loginButtonBar);
		addChild(buttonRow);
		addChild(signupRow);
	}
}
