/*
 * Shows one tweet as a list row and offers actions on it through a popup menu. The avatar is
 * loaded in stages. layoutContent first shows image item 10 and asks ActionQueue to resolve a
 * LoadRequest for this row. getItem, getValue and setValue are this row's side of that load.
 * setValue stores a delivered image and calls refresh, and the next layoutContent wraps it in
 * avatarItem and clears avatar. keyPressed builds the menu with this row as its visitor, so the
 * chosen button comes back to visitItem, which matches it by reference against the buttons stored
 * in the fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Home timeline row for one tweet: avatar, author, wrapped text, a source icon and the date, with a
 * fire-key menu of actions.
 */
public final class StatusRow extends ListRow implements AsyncItem, ItemVisitor {

    /**
     * Supplies the author, text, timestamp and id, and the user whose id decides whether the menu
     * offers reply and retweet or delete.
     */
    private Status tweet;
    /**
     * An image handed over by setValue that the next layoutContent has not yet taken. That layout
     * moves it into avatarItem and sets this back to null, so each delivered image is wrapped
     * once.
     */
    private Image avatar = null;
    private ImageDrawable avatarItem;
    private ImageDrawable sourceItem;
    private TextLabel authorLabel;
    private TextBlock bodyField;
    private TextLabel dateLabel;
    /**
     * The four button fields are set only while keyPressed builds a menu. visitItem compares the
     * chosen item with each of them, so a button from the branch not taken stays null and cannot
     * match a non-null item.
     */
    private ImageButton replyItem;
    private ImageButton retweetItem;
    private ImageButton profileItem;
    private ImageButton deleteItem;

    public StatusRow(Status tweet) {
        this.tweet = tweet;
    }

    /**
     * On success it stores the image and refreshes. On failure or null it stores image 10 without
     * calling refresh, so that image appears only at the next layout.
     */
    public final void setValue(Object value, boolean failed) {
        if(!failed && value != null) {
            this.avatar = (Image)value;
            this.refresh();
        } else {
            this.avatar = ImageCache.getImage((short)10);
        }

    }

    public final Object getValue() throws ImageDownloadException {
        String url = this.tweet.getUser().getProfileImageUrl();
        Image image;
        // Asks the remote cache for the avatar scaled to 40 by 40. When the cache returns null,
        // the image of item 10 is returned instead, so this method never returns null on that
        // path.
        if((image = RemoteImageCache.getInstance().getImage(url, 40, 40, (short)2)) == null) {
            ImageDrawable fallback = ImageCache.createImageItem((short)10);
            image = fallback.getImage();
        }

        return image;
    }

    /**
     * Returns the cached avatar only if touchCached succeeds for that URL. Any error during lookup
     * yields null.
     */
    public final Object getItem() {
        RemoteImageCache cache;
        // touchCached is checked first, so an avatar that is not cached yields null without a
        // getCached call.
        if((cache = RemoteImageCache.getInstance()).touchCached(this.tweet.getUser().getProfileImageUrl())) {
            try {
                return cache.getCached(this.tweet.getUser().getProfileImageUrl());
            } catch (Exception e) {
                ;
            }
        }

        return null;
    }

    /**
     * Clears the avatar and most laid-out items. layoutContent rebuilds each one that is null.
     * Because avatarItem is cleared, the next layout shows item 10 again and asks ActionQueue for
     * a new load. dateLabel and tweet are kept.
     */
    public final synchronized void releaseContent() {
        this.avatar = null;
        this.avatarItem = null;
        this.authorLabel = null;
        this.bodyField = null;
        this.sourceItem = null;
    }

    /**
     * Needs a completed layoutContent first, because it paints all five items without null checks.
     * The bottom pixel row gets a separator line.
     */
    protected final void paintContent(Graphics graphics) {
        if(this.isFocused()) {
            graphics.setColor(-2233609);
        } else {
            graphics.setColor(16777215);
        }

        graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        this.avatarItem.paint(graphics);
        this.authorLabel.paint(graphics);
        this.bodyField.paint(graphics);
        this.sourceItem.paint(graphics);
        this.dateLabel.paint(graphics);
        graphics.setColor(-3355444);
        graphics.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
    }

    /**
     * Any exception aborts layout silently, leaving positions and height as last set.
     */
    protected final void layoutContent(int width) {
        try {
            this.width = width;
            int top = Sizes.getSmallSize();
            // There are three cases. A pending avatar from setValue wins. With no item yet, item
            // 10 is shown and a load is requested. Otherwise the existing avatarItem is kept.
            if(this.avatar != null) {
                this.avatarItem = new ImageDrawable(this.avatar);
                this.avatar = null;
            } else if(this.avatarItem == null) {
                this.avatarItem = ImageCache.createImageItem((short)10);
                Object cached;
                // A non-null result replaces item 10 right away, within this same layout pass.
                if((cached = ActionQueue.getInstance().resolve(new LoadRequest(this))) != null) {
                    this.avatarItem = new ImageDrawable((Image)cached);
                }
            }

            this.avatarItem.setX(0);
            this.avatarItem.setY(top);

            int textX = this.avatarItem.getWidth2() + Sizes.getLargeSize();
            int authorY = Sizes.getSmallSize();
            // Reserves scaleY(20) at the right edge. Only the author label uses this limit; the
            // body wraps at width minus the large size.
            int textRight = width - TwitterUser.scaleY(20);
            if(this.authorLabel == null) {
                String name;
                if(this.tweet.getUser() == null) {
                    // Used as the author text when the tweet carries no user.
                    name = "WARNING! Unknow";
                } else {
                    name = this.tweet.getUser().getScreenName();
                }

                this.authorLabel = new TextLabel(new StringBuffer().append(name).append(" ").toString(), Fonts.fontLink);
                this.authorLabel.setLineLimit(textRight - textX);
            }

            this.authorLabel.setX(textX);
            this.authorLabel.setY(authorY);

            // The body starts one small gap below the author label, in the same column.
            int bodyY = this.authorLabel.getY() + this.authorLabel.getHeight2() + Sizes.getSmallSize();
            int bodyX = this.authorLabel.getX();
            int bodyRight = width - Sizes.getLargeSize();
            // The wrapped block is rebuilt only when it is missing or its width changed. For
            // example, with width 240, large size 8 and bodyX 60, the body is 172 wide. A relayout
            // at 320 gives 252, so a new block is made.
            if(this.bodyField == null || this.bodyField.getWidth2() != bodyRight - bodyX) {
                this.bodyField = new TextBlock(bodyRight - bodyX, Fonts.fontText);
                this.bodyField.setText(this.tweet.getText());
            }

            this.bodyField.setX(bodyX);
            this.bodyField.setY(bodyY);

            // Source icon goes below whichever is lower: the body text or the avatar
            int sourceY = bodyY + this.bodyField.getHeight2() + Sizes.getSmallSize();
            int avatarBottom = this.avatarItem.getY() + this.avatarItem.getHeight2() + Sizes.getSmallSize();
            // Example: bodyY 20, body height 30 and small size 2 give 52. An avatar at y 2 and 40
            // high gives 44, so sourceY stays 52.
            if(sourceY < avatarBottom) {
                sourceY = avatarBottom;
            }

            if(this.sourceItem == null) {
                // This is decided once per item. Icon 32 is used when the tweet's author id equals
                // the selected account's id, and icon 33 otherwise.
                if(this.tweet.getUser().getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
                    this.sourceItem = ImageCache.createImageItem((short)32);
                } else {
                    this.sourceItem = ImageCache.createImageItem((short)33);
                }
            }

            this.sourceItem.setX(0);
            this.sourceItem.setY(sourceY);

            int bottom = sourceY + this.sourceItem.getHeight2() + Sizes.getSmallSize();
            int dateY = this.sourceItem.getY();
            if(this.dateLabel == null) {
                this.dateLabel = new TextLabel(new StringBuffer().append(this.tweet.getTimestamp()).append(" ").toString(), Fonts.fontItalic);
                this.dateLabel.setLineLimit(width - (Sizes.getLargeSize() >> 1));
            }

            // The date is right-aligned on the source icon's row. Width 240, a label 70 wide and
            // large size 8 give x 162.
            this.dateLabel.setX(width - this.dateLabel.getWidth2() - Sizes.getLargeSize());
            this.dateLabel.setY(dateY);

            int dateBottom = this.dateLabel.getY() + this.dateLabel.getHeight2() + Sizes.getSmallSize();
            // The row height is the lower of the two bottoms, because the icon and the date share
            // one top but can differ in height.
            if(bottom < dateBottom) {
                bottom = dateBottom;
            }

            this.setHeight(bottom);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final int handleKey(int key) {
        // For key -5 it ORs 1 into the result of the superclass; every other key passes through
        // unchanged.
        return key == -5?super.handleKey(key) | 1:super.handleKey(key);
    }

    public final int keyReleased(int key) {
        return super.keyReleased(key);
    }

    /**
     * For another user's tweet the menu offers replyItem and retweetItem. For the selected
     * account's own tweet it offers deleteItem. profileItem is always added. Errors while
     * building the menu are swallowed.
     */
    public final int keyPressed(int key) {
        if(key == -5) {
            try {
                ObjectList items = new ObjectList();
                // The width of item 23 is used as the icon column for every entry, so the texts of
                // all the buttons line up.
                int iconWidth = ImageCache.createImageItem((short)23).getWidth2();
                if(!this.tweet.getUser().getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
                    ImageDrawable replyIcon = new ImageDrawable(ImageCache.getImage((short)34));
                    this.replyItem = new ImageButton(null);
                    this.replyItem.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
                    this.replyItem.setContent(new IconTextItem(replyIcon, StringTable.getString((short)19), iconWidth));
                    // Shift binds looser than minus, so y is (buttonHeight - iconHeight) >> 1. A
                    // button 30 high with a 16-pixel icon puts the icon at 7.
                    this.replyItem.setPosition(Sizes.getLargeSize() << 1, this.replyItem.getHeight2() - replyIcon.getHeight2() >> 1);
                    items.add(this.replyItem);

                    ImageDrawable retweetIcon = new ImageDrawable(ImageCache.getImage((short)35));
                    this.retweetItem = new ImageButton(null);
                    this.retweetItem.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
                    this.retweetItem.setContent(new IconTextItem(retweetIcon, StringTable.getString((short)20), iconWidth));
                    this.retweetItem.setPosition(Sizes.getLargeSize() << 1, this.retweetItem.getHeight2() - retweetIcon.getHeight2() >> 1);
                    items.add(this.retweetItem);
                } else {
                    ImageDrawable deleteIcon = new ImageDrawable(ImageCache.getImage((short)27));
                    this.deleteItem = new ImageButton(null);
                    this.deleteItem.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
                    this.deleteItem.setContent(new IconTextItem(deleteIcon, StringTable.getString((short)15), iconWidth));
                    this.deleteItem.setPosition(Sizes.getLargeSize() << 1, this.deleteItem.getHeight2() - deleteIcon.getHeight2() >> 1);
                    items.add(this.deleteItem);
                }

                ImageDrawable profileIcon = new ImageDrawable(ImageCache.getImage((short)36));
                this.profileItem = new ImageButton(null);
                this.profileItem.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
                this.profileItem.setContent(new IconTextItem(profileIcon, StringTable.getString((short)21), iconWidth));
                this.profileItem.setPosition(Sizes.getLargeSize() << 1, this.profileItem.getHeight2() - profileIcon.getHeight2() >> 1);
                items.add(this.profileItem);
                // Passing this as the visitor routes the selection to visitItem.
                PopupMenu menu = new PopupMenu(items, this, Sizes.getSmallSize(), -857871625);
                AppCanvas.getInstance().showPopup(menu);
            } catch (Exception e) {
            }
        }

        // Every key, including -5 after the popup is shown, still goes to the superclass.
        return super.keyPressed(key);
    }

    public final void visitItem(FocusableWidget item, int index) {
        if(item == this.profileItem) {
            MainView.getInstance().showProfile(this.tweet.getUser());
        } else if(item == this.retweetItem) {
            MainView.getInstance().retweet(this.tweet.getId());
        } else if(item == this.replyItem) {
            // Opens the timeline input prefilled with "@screenName " and then repaints the
            // display.
            MainView.getInstance().getHomeTab().getTimelineScreen().getTimelineView().showInput(new StringBuffer().append("@").append(this.tweet.getUser().getScreenName()).append(" ").toString());
            App.display.repaint();
        } else if(item == this.deleteItem) {
            // Deletes this tweet by id, with the flag value 0.
            MainView.getInstance().deleteStatus(this.tweet.getId(), (short)0);
        }

    }
}
