/*
 * Implements a focusable single- or multi-line text field on top of a TextEditor model chosen by
 * style. Key events go to the model first. When the model reports a change, the field refreshes
 * its shown text (masked for single-line styles), rechecks validity and visits the listener. It
 * then recomputes the visible window and caret and asks for a repaint. Focus changes swap the font
 * style, the background drawable, the input mode icon and a repeating blink task that shares the
 * volatile blink flags with paint.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class TextInput extends FocusableWidget {	
	private Drawable primary;
	private Drawable secondary;
	private boolean singleLine = false;
	private MaskedTextHolder masker;

	public static TextFont enabledStyle = TextFont.instance;
	public static TextFont disabledStyle = TextFont.instance;
	public static TextFont focusedStyle = TextFont.instance;
	
	private TextFont currentStyle;
	/**
	 * Index of the first visible character; offset is the index just past the last one, and paint
	 * draws only that range.
	 */
	private int cursor;
	private int offset;
	private ItemVisitor listener5;
	private TextValidator validator;
	private TextEditor model;
	private boolean invalid;
	private volatile boolean blinking;
	private volatile boolean blinkRequested;
	private TimerTask blinkTask;
	private TextBuffer placeholder = null;
	private TextBuffer text = null;

	/**
	 * Styles 1 and 3 use the T9 handler and 2 and 4 the keyboard one; 3 and 4 are single-line and
	 * keep the displayed text through a MaskedTextHolder. Any other style is rejected.
	 */
	public TextInput(int style) {
		switch (style) {
		case 1:
			this.model = new T9InputHandler();
			model.setSeparator("\n");
			break;
		case 2:
			this.model = new KeyboardInputHandler();
			break;
		case 3:
			this.model = new T9InputHandler();
			model.setSeparator("\n");
			this.masker = new MaskedTextHolder();
			this.singleLine = true;
			break;
		case 4:
			this.model = new KeyboardInputHandler();
			this.masker = new MaskedTextHolder();
			this.singleLine = true;
			break;
		default:
			throw new IllegalArgumentException("Not a valid text field mode");
		}
		// A new field starts with the style that is also used when it is unfocused.
		this.currentStyle = disabledStyle;
		this.text = TextBuffer.EMPTY;
	}

	public final void setSources(Drawable primary, Drawable secondary) {
		this.secondary = secondary;
		this.primary = primary;
		// The size comes from primary alone, so primary must be non-null; secondary is painted
		// only while focused.
		this.width = this.primary.getWidth2();
		this.height = this.primary.getHeight2();
	}

	public final void setDisabled(boolean disabled) {
		if (disabled) {
			this.currentStyle = focusedStyle;
		} else {
			if (isFocused())
				this.currentStyle = enabledStyle;
			else
				this.currentStyle = disabledStyle;
		}
		super.setDisabled(disabled);
	}
	
	public final void setPlaceholder(String placeholder) {
		this.placeholder = new TextBuffer(placeholder);
	}

	public final void onFocusChanged(boolean focused) {
		// A disabled field ignores focus changes and keeps the focusedStyle set by setDisabled.
		if (isDisabled())
			return;
		if (focused) {
			this.currentStyle = enabledStyle;
			InputModeIcon.getInstance().show(model.state);
			startTimer();
		} else {
			this.currentStyle = disabledStyle;
			stopTimer();
			MessageBubble.getInstance().unregister();
			InputModeIcon.getInstance().hide();
			if (this.singleLine)
				masker.showMasked(this);
		}
	}

	private synchronized void notifyListeners() {
		// The request flag is raised on every change, but a repaint is asked for only when the
		// caret is not already showing.
		blinkRequested = true;
		if (!blinking) {
			blinking = true;
			App.display.repaint();
		}
	}

	private synchronized void startTimer() {
		this.blinkTask = new BlinkTask(this);
		ThreadPool.scheduleRepeating(this.blinkTask, 100, 800);
	}

	private synchronized void stopTimer() {
		if (this.blinkTask != null) {
			this.blinkTask.cancel();
		}
		// Clearing both flags stops paint from drawing the caret after focus is lost.
		this.blinkRequested = false;
		this.blinking = false;
		this.blinkTask = null;
	}

	public final void paint(Graphics g) {
		int heightFit = this.getHeight2();
		int x = 5 + this.getX();
		// Text is inset 5 pixels and centred vertically on the style's getAscent; in a 30-pixel
		// field with ascent 14, it starts at y plus 8.
		int y = this.getY() + ((heightFit - currentStyle.getAscent()) >> 1);
		if (this.isFocused()) {
			secondary.paintRegion(getX(), getY(), g);
		} else {
			primary.paintRegion(getX(), getY(), g);
		}
		if (blinking) {
			g.setColor(0x00000000);
			g.drawLine(x + caretX, y, x + caretX, y + currentStyle.getAscent());
		}
		// The placeholder appears only while the text is empty, and always in focusedStyle.
		if (text.length() <= 0 && placeholder != null) {
			TextLayout.drawLine(g, placeholder, x, y, focusedStyle);
		} else {
			TextLayout.drawWrapped(g, text, 0, cursor, offset, x, y, currentStyle);
		}
		if (this.isFocused() && MessageBubble.isReady()) {
			MessageBubble.getInstance().setX(
					this.getX() + (secondary.getWidth2() >> 1));
			MessageBubble.getInstance().setY(
					this.getY() + secondary.getHeight2());
		}
	}

	private void updateScroll() {
		final int maxWidth = (this.width - 10);

		// Keeps the caret inside the window. The start moves back to the caret, and the end moves
		// forward to it, pushing the start on while the text is too wide. Then the end grows while
		// the text fits and shrinks until it does. With 10-pixel characters, maxWidth 50, eight
		// characters, the caret at the end and an empty window, the window ends as characters 3 to
		// 8.
		offset = Math.min(offset, text.length());

		while (model.cursor < cursor)
			cursor--;

		int currentWidth = -1;
		while (model.cursor > offset) {
			offset++;
			while ((currentWidth = currentStyle.textWidthRange(text, cursor, offset)) > maxWidth)
				cursor++;
		}

		if (currentWidth < 0)
			currentWidth = currentStyle.textWidthRange(text, cursor, offset);
		while (currentWidth <= maxWidth && text.length() > offset) {
			offset++;
			currentWidth = currentStyle.textWidthRange(text, cursor, offset);
		}
		while (currentWidth > maxWidth) {
			offset--;
			currentWidth = currentStyle.textWidthRange(text, cursor, offset);
		}
	}

	private int caretX;
	private void updateCaret() {
		// Depends on updateScroll having run first, since it measures from the first visible
		// character.
		this.caretX = currentStyle.textWidthRange(text, cursor, model.cursor);
	}

	public final int handleKey(final int key) {
		if (key == 0)
			return 0;
		if (isDisabled())
			return 0;
		int result;
		// The low bit of the result means the key was consumed and the display must be refreshed.
		// Unconsumed -3 and -4 move the caret by one and return 3 to force that refresh.
		if ((result = model.handleKey(key)) == 0) {
			if (key == -3)
				result = (model.moveLeft()) ? 3 : 0;
			else if (key == -4)
				result = (model.moveRight()) ? 3 : 0;
		} else {
			// While a single-line text changes, it is shown with its last character revealed;
			// otherwise it is fully masked and rechecked only after a commit.
			if (singleLine) {
				if (model.hasChanged()) {
					masker.showRevealingLast(this);
					refreshValidity();
				} else {
					masker.showMasked(this);
					if (model.hasCommitted())
						refreshValidity();
				}
			} else {
				if (model.hasChanged() || model.hasCommitted()) {
					text = new TextBuffer(model.getText());
					refreshValidity();
				}
			}
		}
		if ((result & 1) > 0) {
			updateScroll();
			updateCaret();
			notifyListeners();
		}
		return result;
	}

	public final int keyReleased(final int key) {
		if (isDisabled())
			return 0;
		int keyCode;
		// -3 and -4 below are handled only when the model's result leaves the low bit clear.
		if (((keyCode = model.keyReleased(key)) & 1) > 0) {
			if (singleLine) {
				if (model.hasChanged()) {
					masker.showRevealingLast(this);
					refreshValidity();
				} else {
					masker.showMasked(this);
					if (model.hasCommitted())
						refreshValidity();
				}
			} else {
				if (model.hasChanged() || model.hasCommitted()) {
					text = new TextBuffer(model.getText());
					refreshValidity();
				}
			}
		} else if (key == -3) {
			// jump the caret to the start
			if (model.cursor > 0) {
				model.cursor = 0;
				keyCode = 3;
			} else {
				keyCode = 0;
			}
		} else if (key == -4) {
			keyCode = (model.moveToEnd()) ? 3 : 0;
		}
		if (FocusableWidget.isConsumed(keyCode)) {
			updateScroll();
			updateCaret();
			notifyListeners();
		}
		return keyCode;
	}

	public final int keyPressed(final int key) {
		if (isDisabled())
			return 0;
		int resultCode;
		if (((resultCode = model.keyPressed(key)) & 1) > 0) {
			if (singleLine) {
				if (model.hasChanged()) {
					masker.showRevealingLast(this);
					refreshValidity();
				} else {
					masker.showMasked(this);
					if (model.hasCommitted())
						refreshValidity();
				}
			} else {
				if (model.hasChanged() || model.hasCommitted()) {
					text = new TextBuffer(model.getText());
					refreshValidity();
				}
			}
			updateScroll();
			updateCaret();
			notifyListeners();
		}
		return resultCode;
	}

	private void refreshValidity() {
		if (validator != null) {
			// With no validator the field counts as valid, and the listener is visited with 10 on
			// every check.
			if (!validator.hasName(model.getText()))
				invalid = true;
			else
				invalid = false;
		} else {
			invalid = false;
		}
		if (listener5 != null)
			listener5.visitItem(this, 10);
	}

	public final void setText(final String text) {
		// An unchanged value skips the model update and window recompute, but validity is still
		// refreshed and the listener visited.
		if (!model.getText().equals(text)) {
			model.setText(text);
			if (singleLine) {
				this.text = MaskedTextHolder.buildMaskAll(model);
			} else {
				this.text = new TextBuffer(text);
			}
			updateScroll();
			updateCaret();
		}
		refreshValidity();
	}

	public final String getText() {
		return this.model.getText();
	}

	public final void setListener(ItemVisitor listener) {
		this.listener5 = listener;
	}
	
	public final void setValidator(TextValidator validator) {
		this.validator = validator;
	}

	public final boolean isValid() {
		if (invalid == false)
			return true;
		return false;
	}

	public final void setContent(String content) {
		this.model.setContent(content);
	}

	/**
	 * These static accessors let other classes in the package set the blink flags, replace the
	 * shown text, reach the model and recompute the caret. clearBlinkRequest always returns false,
	 * and setBlinking returns its argument.
	 */
	static boolean isBlinkRequested(TextInput input) {
		return input.blinkRequested;
	}

	static boolean clearBlinkRequest(TextInput input) {
		input.blinkRequested = false;
		return false;
	}

	static boolean setBlinking(TextInput input, boolean blinking) {
		input.blinking = blinking;
		return blinking;
	}

	static TextBuffer setTextModel(TextInput input, TextBuffer text) {
		input.text = text;
		return text;
	}

	static TextEditor getModel(TextInput input) {
		return input.model;
	}

	static void refreshCaret(TextInput input) {
		input.updateCaret();
	}

}
