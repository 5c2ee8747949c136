/*
 * Shows one status in a profile list: the wrapped text with a right-aligned italic timestamp below
 * it, on a background that changes with focus. Fire on a status of the selected user opens a popup
 * with a single delete item, and this row, as the popup's listener, asks MainView to delete the
 * status. layoutContent builds the text widgets and releaseContent drops them, so layoutContent
 * must run after a release before paintContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class ProfileStatusRow extends ListRow implements ItemVisitor {

    private TextBlock body;
    private TextLabel timestampLabel;
    private Status status;
    private ImageButton deleteItem;

    public ProfileStatusRow(Status status, boolean active) {
        this.setFocusable(active);
        this.status = status;
    }

    public final synchronized void releaseContent() {
        this.timestampLabel = null;
        this.body = null;
    }

    protected final void paintContent(Graphics graphics) {
        if(this.isFocused()) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(16777215);
        }

        graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.body.paint(graphics);
        this.timestampLabel.paint(graphics);
        graphics.setColor(-3355444);
        graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    /**
     * The value passed in is the width. The body wraps at it minus a scaled 5, and the timestamp
     * aligns to it.
     */
    protected final void layoutContent(int width) {
        this.width = width;
        int top = Sizes.getSmallSize();
        int bodyWidth = width - TwitterUser.scaleY(5);
        // The body is rebuilt only when missing or when the wrap width changes; a status whose
        // text is the string "null" shows empty.
        if(this.body == null || this.body.getWidth2() != bodyWidth) {
            this.body = new TextBlock(bodyWidth, Fonts.fontText);
            if(this.status != null) {
                if(!this.status.getText().equals("null")) {
                    this.body.setText(this.status.getText());
                } else {
                    this.body.setText("");
                }
            } else {
                this.body.setText("");
            }
        }

        this.body.setX(0);
        this.body.setY(top);

        // The body starts one small gap down, so body height plus that gap puts the timestamp
        // right under the body.
        int timestampY = this.body.getHeight2() + Sizes.getSmallSize();
        if(this.timestampLabel == null) {
            if(this.status != null) {
                this.timestampLabel = new TextLabel(new StringBuffer().append(this.status.getTimestamp()).append(" ").toString(), Fonts.fontItalic);
            } else {
                this.timestampLabel = new TextLabel(" ", Fonts.fontItalic);
            }

            // The label is built only when absent, so its line limit keeps the width of the layout
            // that built it until releaseContent drops it.
            this.timestampLabel.setLineLimit(width - (Sizes.getLargeSize() >> 1));
        }

        // Timestamp is right-aligned below the body text
        this.timestampLabel.setX(width - this.timestampLabel.getWidth2() - Sizes.getLargeSize());
        this.timestampLabel.setY(timestampY);
        // Height is body plus timestamp plus three small gaps; a body of 40, a timestamp of 12 and
        // a gap of 4 give 64.
        this.setHeight(this.body.getHeight2() + this.timestampLabel.getHeight2() + Sizes.getSmallSize() * 3);
    }

    public final int handleKey(int key) {
        // Fire ORs bit 1 into the parent's result.
        return key == -5?super.handleKey(key) | 1:super.handleKey(key);
    }

    public final int keyReleased(int key) {
        return super.keyReleased(key);
    }

    public final int keyPressed(int key) {
        // status must not be null here, nor its user.
        if(key == -5) {
            // Only own messages get the action menu
            if(this.status.getUser().getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
                ObjectList items = new ObjectList();
                ImageDrawable icon = new ImageDrawable(ImageCache.getImage((short)27));
                this.deleteItem = new ImageButton(null);
                this.deleteItem.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
                int iconWidth = ImageCache.createImageItem((short)23).getWidth2();
                this.deleteItem.setContent(new IconTextItem(icon, StringTable.getString((short)15), iconWidth));
                // x is twice the large size; y is half the row's height less the icon's, centring
                // the icon vertically.
                this.deleteItem.setPosition(Sizes.getLargeSize() << 1, this.deleteItem.getHeight2() - icon.getHeight2() >> 1);
                items.add(this.deleteItem);
                // This row is the popup's listener, so choosing the delete item calls visitItem
                // below.
                PopupMenu menu = new PopupMenu(items, this, Sizes.getSmallSize(), -857871625);
                AppCanvas.getInstance().showPopup(menu);
            }
        }

        return super.keyPressed(key);
    }

    /**
     * Only the delete item acts. Other items are ignored.
     */
    public final void visitItem(FocusableWidget item, int index) {
        if(item == this.deleteItem) {
            // The status is deleted by id from the profile list.
            MainView.getInstance().deleteStatus(this.status.getId(), MainView.profileList);
        }

    }
}
