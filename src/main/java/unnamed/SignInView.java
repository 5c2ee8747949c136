/*
 * Login form with username and password inputs, a remember-me toggle, a login button and a signup
 * button. visitItem passes both texts to the owning SignInScreen only when neither is empty, and
 * the signup button asks the platform to open a page. buildChildren lays the widgets out against
 * the canvas size and the layout mode, and later positions read ones set earlier, so its order
 * matters.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;
import mobi.jalrevel.twitter.midlet.LoginBackground;

public final class SignInView extends BaseView implements ItemVisitor {
	private TextLabel usernameLabel;
	private TextLabel passwordLabel;
	private TextBlock rememberMeLabel;
	private TextBlock signupLabel;
	private LoginBackground background;
	private ImageDrawable logo;
	public ToggleButton rememberMeBox;
	private TextInput usernameInput;
	private TextInput passwordInput;
	private ImageButton loginButton;
	private ImageButton signupButton;

	public SignInView(SignInScreen screen) {
		super(screen);
		logo = ImageCache.createImageItem((short) 45);
		usernameLabel = new TextLabel(StringTable.getString((short) 47), Fonts.fontMedium);
		passwordLabel = new TextLabel(StringTable.getString((short) 48), Fonts.fontMedium);
		usernameInput = new TextInput(1);
		passwordInput = new TextInput(3);
		rememberMeBox = new ToggleButton(this);
		rememberMeBox.setBasicStates((short) 49, (short) 47, (short) 48, (short) 46);
		rememberMeBox.setContent(ImageCache.createImageItem((short) 50));
		rememberMeBox.setFocusedState((short) 51, (short) -5, -1, -1);
		// The remember-me toggle starts in the on state.
		rememberMeBox.setOn(true);
		signupButton = new ImageButton(this);
		signupButton.setStates((short) 52, (short) 53, (short) 53, (short) 0, (short) -5, -1, -1);
		loginButton = new ImageButton(this);
		loginButton.setStates((short) 28, (short) 29, (short) 31, (short) 30, (short) -5, -1, -1);
		loginButton.setContent(new TextLabel(StringTable.getString((short) 69), Fonts.fontMedium));
		// Construction ends with AppCanvas disabled.
		AppCanvas.getInstance().setEnabled(false);
	}

	public final void onHidden() {

	}

	public final void onShown() {

	}

	public final void visitItem(FocusableWidget item, int index) {
		if (item == loginButton) {
			// If either field is empty, no request is made and string 82 is queued as a popup.
			if (usernameInput.getText().length() != 0 && passwordInput.getText().length() != 0) {
				((SignInScreen) super.owner).login(usernameInput.getText(), passwordInput.getText());
				return;
			}
			MessageDispatcher.getInstance().send("", StringTable.getString((short) 82), 1, (byte) 11, null);
			AppCanvas.getInstance().showMessages();
			return;
		}
		if (item == signupButton) {
			try {
				// MIDP platformRequest returns true when the MIDlet must exit before the request
				// can be served, so only then does it call notifyDestroyed.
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
		// On screens shorter than 240 pixels, the checkbox, its label, the login button and the
		// signup link move up by 15 at the end of layout.
		int smallHeightAdjust = 0;
		if (AppCanvas.getInstance().getHeight() < 240) {
			smallHeightAdjust = 15;
		}
		int contentWidth;
		// Layout mode 1 uses three fifths of the canvas width and any other mode uses four fifths.
		// On a 240-wide canvas that is 144 and 192.
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			contentWidth = AppCanvas.getInstance().getWidth() * 3 / 5;
		}
		else {
			contentWidth = (AppCanvas.getInstance().getWidth() << 3) / 10;
		}
		// A new background the size of the whole canvas is made on every build.
		background = new LoginBackground(AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
		ImageDrawable usernameMargin = ImageCache.createBitmapItem(Midlet.layoutMargin, contentWidth, -1);
		ImageDrawable usernamePadding = ImageCache.createBitmapItem(Midlet.layoutPadding, contentWidth, -1);
		usernameInput.setSources(usernamePadding, usernameMargin);
		ImageDrawable passwordMargin = ImageCache.createBitmapItem(Midlet.layoutMargin, contentWidth, -1);
		ImageDrawable passwordPadding = ImageCache.createBitmapItem(Midlet.layoutPadding, contentWidth, -1);
		passwordInput.setSources(passwordPadding, passwordMargin);
		usernameInput.setY(logo.getY() + logo.getHeight2() + TwitterUser.scaleY(48));
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			// Mode 1 places the form at the left, 16 scaled units in.
			usernameInput.setX(TwitterUser.scaleY(16));
		}
		else {
			// Subtraction binds tighter than the shift, so this is (display width - input width) /
			// 2. For 240 and 192 it gives 24.
			usernameInput.setX(App.display.getWidth() - usernameInput.getWidth2() >> 1);
		}
		CellLinker.centerYAt(logo, TwitterUser.scaleX(30));
		// The logo's X then follows the input's left edge.
		CellLinker.alignLeft(logo, usernameInput);
		CellLinker.placeAbove(usernameLabel, usernameInput, TwitterUser.scaleX(5));
		// The password input sits 24 scaled units below the username input, on the same left edge.
		passwordInput.setY(usernameInput.getY() + usernameInput.getHeight2() + TwitterUser.scaleY(24));
		CellLinker.alignLeft(passwordInput, usernameInput);
		CellLinker.placeAbove(passwordLabel, passwordInput, TwitterUser.scaleX(3));
		// The checkbox is centred at one login-button height plus 8 scaled units below the
		// password input. loginButton is then centred on the checkbox and right-aligned with the
		// inputs.
		CellLinker.centerYAt(rememberMeBox, passwordInput.getY() + passwordInput.getHeight2() + loginButton.getHeight2() + TwitterUser.scaleY(8));
		CellLinker.alignLeft(rememberMeBox, usernameInput);
		CellLinker.centerVertically(loginButton, rememberMeBox);
		CellLinker.alignRight(loginButton, usernameInput);
		// The label spans the gap between the checkbox's right edge and loginButton, widened by
		// two large sizes. It is narrowed again once loginButton's final position is known.
		rememberMeLabel = new TextBlock(loginButton.getX() - (rememberMeBox.getX() + rememberMeBox.getWidth2()) + (Sizes.getLargeSize() << 1), rememberMeBox.getHeight2(), Fonts.fontText);
		rememberMeLabel.setText(StringTable.getString((short) 49));
		CellLinker.placeRightOf(rememberMeLabel, rememberMeBox, TwitterUser.scaleX(3));
		// Overrides the Y set by placeRightOf so the label is bottom-aligned with the checkbox.
		rememberMeLabel.setY(rememberMeBox.getY() + rememberMeBox.getHeight2() - rememberMeLabel.getHeight2());
		if (AppCanvas.getInstance().getLayoutMode() == 1) {
			// Mode 1 puts signup at the top right, one large size in from the edge, with a label
			// almost as wide as the button. Other modes put it flush right, 34 scaled units below
			// login, with a label half the button's width.
			signupButton.setX(AppCanvas.getInstance().getWidth() - signupButton.getWidth2() - Sizes.getLargeSize());
			signupButton.setY(0);
			signupLabel = new TextBlock(signupButton.getWidth2() - TwitterUser.scaleX(8), Fonts.fontBoldSmall, StringTable.getString((short) 50));
			signupLabel.setCentered();
			signupButton.setContent(signupLabel);
			// The first value centres the label across the button; the second leaves two small
			// sizes below it.
			signupButton.setPosition(signupButton.getWidth2() / 2 - signupLabel.getWidth2() / 2, signupButton.getHeight2() - signupLabel.getHeight2() - (Sizes.getSmallSize() << 1));
		}
		else {
			signupButton.setX(AppCanvas.getInstance().getWidth() - signupButton.getWidth2());
			signupButton.setY(loginButton.getY() + loginButton.getHeight2() + TwitterUser.scaleX(34));
			signupLabel = new TextBlock(signupButton.getWidth2() / 2, Fonts.fontBoldSmall, StringTable.getString((short) 50));
			signupLabel.setCentered();
			signupButton.setContent(signupLabel);
			signupButton.setPosition(signupButton.getHeight2() - signupLabel.getHeight2() - (Sizes.getLargeSize() << 1), signupButton.getHeight2() / 2 - signupLabel.getHeight2() / 2);
		}
		// There are three focus rows: username, then password, then the checkbox, login button
		// and signup link. linkCells adds extra moves from the two fields.
		linkGrid(new FocusableWidget[][] {
			new FocusableWidget[] {
				usernameInput
			}
			, new FocusableWidget[] {
				passwordInput
			}
			, new FocusableWidget[] {
				rememberMeBox, loginButton, signupButton
			}
		});
		linkCells(passwordInput, loginButton, 8);
		linkCells(passwordInput, signupButton, 1);
		linkCells(usernameInput, signupButton, 1);
		setFocusTarget(usernameInput);
		onHidden();
		// When the text is at least as wide as the button, the button is set up again with state
		// -6 and a width of text width plus one large size. It is then right-aligned again because
		// its width changed.
		if (loginButton.getContent().getWidth2() >= loginButton.getWidth2()) {
			loginButton.setStates(
				(short) 28, (short) 29, (short) 31, (short) 0, (short) -6
				, loginButton.getContent().getWidth2() + Sizes.getLargeSize(), loginButton.getHeight2()
			);
			CellLinker.alignRight(loginButton, usernameInput);
		}
		// The label is clipped to end a large margin before loginButton and is truncated when its
		// text does not fit.
		rememberMeLabel.setX(rememberMeLabel.getX() - 4);
		// For example, with a label X of 100 after the shift, a login X of 180 and a large size of
		// 10, the width is 70.
		rememberMeLabel.setPreferredWidth(loginButton.getX() - rememberMeLabel.getX() - Sizes.getLargeSize());
		rememberMeLabel.setSingleLine();
		rememberMeLabel.enableTruncation();
		// The shift runs last, so it moves the final positions. The inputs, labels and logo stay
		// where they are.
		if (smallHeightAdjust > 0) {
			rememberMeBox.setY(rememberMeBox.getY() - smallHeightAdjust);
			rememberMeLabel.setY(rememberMeLabel.getY() - smallHeightAdjust);
			loginButton.setY(loginButton.getY() - smallHeightAdjust);
			signupButton.setY(signupButton.getY() - smallHeightAdjust);
		}
		addChild(background);
		addChild(logo);
		addChild(usernameLabel);
		addChild(passwordLabel);
		addChild(usernameInput);
		addChild(passwordInput);
		addChild(rememberMeLabel);
		addChild(rememberMeBox);
		addChild(loginButton);
		addChild(signupButton);
	}
}
