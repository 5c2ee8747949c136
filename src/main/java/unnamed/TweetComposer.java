/*
 * Builds the compose-status row: a title, a remaining-characters counter, a text editor, a send
 * button and, when the selected entry's latest status has text, that status below. The editor and
 * send button call back into visitItem, which keeps the counter style and the send button's
 * enabled state in step with the editor's validity and posts the text to the home timeline screen
 * on send. layoutContent places the parts from the counter's row downward and links the editor and
 * button into one focus row. handleKey records which of the two had focus, so the next layout
 * restores it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Midlet;
import mobi.jalrevel.twitter.midlet.Sizes;

public class TweetComposer extends ListRow implements ItemVisitor {
    protected TextLabel latestLabel, latestText;
    private TextLabel counter;
    protected TextLabel titleLabel;
    private String latestStatus = null;
    protected ImageButton sendRow;
    protected boolean showSeparator;
    protected TextInput editor;
    /**
     * 0 means the editor had focus, 1 the send button; set in handleKey and read in layoutContent.
     */
    private int focusIndex;

    public TweetComposer() {
        this.titleLabel = new TextLabel(StringTable.getString((short)16), Fonts.fontMedium);
        this.counter = new TextLabel("140", Fonts.fontLarge);
        this.sendRow = new ImageButton(this);
        this.sendRow.setStates((short)28, (short)29, (short)31, (short)30, (short)-5, -1, -1);
        this.sendRow.setContent(new TextLabel(StringTable.getString((short)18), Fonts.fontMedium));
        this.editor = new TextInput(1);
        ImageDrawable margin = ImageCache.createBitmapItem(Midlet.layoutMargin, TwitterUser.scaleX(200), -1);
        ImageDrawable padding = ImageCache.createBitmapItem(Midlet.layoutPadding, TwitterUser.scaleX(200), -1);
        this.editor.setSources(padding, margin);
        this.showSeparator = true;
        // Needs a selected entry with a latest status, or this chain throws a
        // NullPointerException; only the status text itself may be null.
        this.latestStatus = AppState.getInstance().getSelected().getLatestStatus().getText();
        // length() is never negative, so only the null check decides whether the latest-status rows
        // exist.
        if (this.latestStatus != null && this.latestStatus.length() >= 0) {
            this.latestLabel = new TextLabel(StringTable.getString((short)17), Fonts.fontText);
            this.latestText = new TextLabel("", Fonts.fontMuted);
            this.latestText.setText(this.latestStatus);
        }
    }

    public TweetComposer(String text) {
        this.titleLabel = new TextLabel(StringTable.getString((short)16), Fonts.fontMedium);
        // The counter starts at 140 minus the prefilled length, for example 120 for 20 characters,
        // and goes negative for longer text.
        int remaining = 140 - text.length();
        this.counter = new TextLabel("" + remaining, Fonts.fontLarge);
        this.sendRow = new ImageButton(this);
        this.sendRow.setStates((short)28, (short)29, (short)31, (short)30, (short)-5, -1, -1);
        this.sendRow.setContent(new TextLabel(StringTable.getString((short)18), Fonts.fontMedium));
        this.editor = new TextInput(1);
        ImageDrawable margin = ImageCache.createBitmapItem(Midlet.layoutMargin, TwitterUser.scaleX(200), -1);
        ImageDrawable padding = ImageCache.createBitmapItem(Midlet.layoutPadding, TwitterUser.scaleX(200), -1);
        this.editor.setSources(padding, margin);
        this.editor.setText(text);
        this.showSeparator = true;
        this.latestStatus = AppState.getInstance().getSelected().getLatestStatus().getText();
        if (this.latestStatus != null && this.latestStatus.length() >= 0) {
            this.latestLabel = new TextLabel(StringTable.getString((short)17), Fonts.fontText);
            this.latestText = new TextLabel("", Fonts.fontMuted);
            this.latestText.setText(this.latestStatus);
        }
    }

    /**
     * Both the send button and the editor call back here; the widget's identity, not the index,
     * picks the action.
     */
    public final void visitItem(FocusableWidget widget, int index) {
        if (widget == this.sendRow) {
            // Empty text does nothing; whitespace-only text is cleared instead of posted, so only
            // text with a non-whitespace character reaches postStatus.
            if (!this.editor.getText().equals("")) {
                if (this.editor.getText().trim().length() == 0) {
                    this.editor.setText("");
                    return;
                } else {
                    MainView.getInstance().getHomeTab().getTimelineScreen().postStatus(this.editor.getText());
                    return;
                }
            }
            return;
        }
        if (widget == this.editor) {
            // Validity comes from the TweetLengthValidator set in layoutContent; invalid text
            // switches the counter to the alert style and disables sending.
            if (this.editor.isValid()) {
                this.counter.setStyle(Fonts.fontLarge);
                this.sendRow.setDisabled(false);
            } else {
                this.counter.setStyle(Fonts.fontLargeAlert);
                this.sendRow.setDisabled(true);
            }
            String text = this.editor.getText();
            // For example, 150 characters shows -10.
            this.counter.setText("" + (140 - text.length()));
        }
    }

    protected final void paintContent(Graphics g) {
        g.setColor(-1);
        g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.titleLabel.paint(g);
        this.editor.paint(g);
        this.sendRow.paint(g);
        this.counter.paint(g);
        if (this.latestLabel != null) {
            this.latestLabel.paint(g);
            this.latestText.paint(g);
        }
        if (this.showSeparator) {
            g.setColor(0xCCCCCC);
            g.drawLine(0, this.getHeight2() - 1, this.editor.getX() + this.editor.getWidth2(), this.getHeight2() - 1);
        }
    }

    protected final void layoutContent(int width) {
        this.width = width;
        this.titleLabel.setX(0);
        // Centers the title on the counter's row; the counter's y is set to 0 only later in this
        // method, so a first pass reads whatever y the counter already has.
        this.titleLabel.setY(this.counter.getY() + (this.counter.getHeight2() - this.titleLabel.getHeight2() >> 1));
        this.editor.setX(0);
        this.editor.setY(this.counter.getY() + this.counter.getHeight2() + Sizes.getLargeSize());
        // The listener and validator are set here rather than in the constructor, so they are
        // replaced on every layout.
        this.editor.setListener(this);
        this.editor.setValidator(new TweetLengthValidator());
        int bottomY = this.editor.getY() + this.editor.getHeight2() + Sizes.getLargeSize();
        this.sendRow.setX(this.editor.getX() + this.editor.getWidth2() - this.sendRow.getWidth2());
        this.sendRow.setY(bottomY);
        // Right-aligns the counter by the width of "140" in its style, so the number's left edge
        // stays fixed as the count changes.
        this.counter.setX(this.editor.getX() + this.editor.getWidth2() - this.counter.getStyle().textWidthFrom(new TextBuffer("140"), 0));
        this.counter.setY(0);
        if (this.latestLabel != null) {
            this.latestLabel.setX(0);
            // Offset by half the send button's height, so the heading starts partway down the
            // button's row.
            this.latestLabel.setY(bottomY + (this.sendRow.getHeight2() >> 1));
        }
        if (this.latestText != null) {
            // Wraps the status to the row width minus two large spacings.
            this.latestText.setLineLimit(width - (Sizes.getLargeSize() << 1));
            this.latestText.setX(0);
            int newValueY = 0;
            // bottomY is reset to the heading's top, so the text lands one heading height plus a
            // small spacing below it.
            if (this.latestLabel != null) {
                newValueY = this.latestLabel.getHeight2();
                bottomY = this.latestLabel.getY();
            }
            this.latestText.setY(bottomY + newValueY + Sizes.getSmallSize());
        }
        // focusIndex, recorded in handleKey, decides which of the two gets focus after a new
        // layout.
        this.getNavigator().linkRow(new FocusableWidget[] { this.editor, this.sendRow });
        if (this.focusIndex == 0) {
            this.getNavigator().setFocusedItem(this.editor);
        } else {
            this.getNavigator().setFocusedItem(this.sendRow);
        }
        // Height ends one small spacing under the lowest part: the status text when present,
        // otherwise the send button.
        if (this.latestText != null) {
            this.height = this.latestText.getY() + this.latestText.getHeight2() + Sizes.getSmallSize();
            return;
        }
        this.height = this.sendRow.getY() + this.sendRow.getHeight2() + Sizes.getSmallSize();
    }

    /**
     * Records the focus before the key is handled, so it reflects the item focused when this key
     * arrived.
     */
    public final int handleKey(int keyCode) {
        if (this.getNavigator().getFocusedItem() == this.editor) {
            this.focusIndex = 0;
        } else {
            this.focusIndex = 1;
        }
        return super.handleKey(keyCode);
    }

    protected final void onShow() {}

    protected final void releaseContent() {}

    protected final void onHide(int reason) {}
}
