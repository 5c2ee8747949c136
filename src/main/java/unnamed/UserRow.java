/*
 * A list row for one user, showing an avatar, the screen name and, for followed users outside kind
 * 0, a badge and a label. getItem looks in the cache and getValue fetches a 40 by 40 profile
 * image. setValue stores whatever arrives as pendingImage, and layoutContent turns it into the
 * icon on the next layout. The select key opens a popup with profile, follow or unfollow, and
 * message entries, and visitItem routes the chosen button to MainView. releaseContent drops the
 * image and labels so the next layout rebuilds them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final
class UserRow extends ListRow
 implements AsyncItem, ItemVisitor {

    private TwitterUser entry;
    /**
     * An image delivered by setValue but not yet turned into the icon; layoutContent consumes it
     * and clears it.
     */
    private Image pendingImage = null;
    private ImageDrawable icon;
    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    private ImageDrawable badge;
    private int kind;
    /**
     * Buttons from the most recent popup, kept so that visitItem can tell which one was chosen by
     * identity.
     */
    private ImageButton profileItem;
    private ImageButton followItem;
    private ImageButton unfollowItem;
    private ImageButton messageItem;
    /**
     * Passed on to follow and unfollow; UserListView gives null for kind 4 rows.
     */
    private BaseView callback;

    public UserRow(TwitterUser entry, int kind, BaseView callback) {
        this.entry = entry;
        this.kind = kind;
        this.callback = callback;
    }

    public final void setValue(Object newValue, boolean failed) {
        // On failure or a null value, placeholder image 10 is stored without calling refresh, so
        // it only takes effect at the next layout. A real image also triggers refresh.
        if(failed || newValue == null) {
            pendingImage = ImageCache.getImage((short) 10);
        } else {
            pendingImage = (Image) newValue;
            refresh();
        }
    }

    public final Object getValue() {
        try {
            // A null result is turned into an exception so that the caller sees it as a failed
            // load.
            Image result = RemoteImageCache.getInstance().getImage(entry.getProfileImageUrl(), 40, 40, (short) 2);
            if (result == null) throw new Exception();
            return result;
        } catch(final Throwable t) {
            // Rethrows the original throwable unchanged instead of wrapping it.
            throw sneakyThrow(t);
        }
    }

    public final Object getItem() {
        final RemoteImageCache loader = RemoteImageCache.getInstance();
        // The cached image is returned only when touchCached reports it; an exception while
        // reading the cache counts as a miss.
        if(loader.touchCached(entry.getProfileImageUrl())) {
            try {
                return loader.getCached(entry.getProfileImageUrl());
            } catch(final Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Badge and popup buttons are kept; the icon and labels are rebuilt by the next layoutContent.
     */
    public final synchronized void releaseContent() {
        pendingImage = null;
        icon = null;
        titleLabel = null;
        subtitleLabel = null;
    }

    protected final void paintContent(Graphics graphics) {
        if(isFocused()) graphics.setColor(-2233609);
        else graphics.setColor(-1);
        graphics.fillRect(0, 0, getWidth2(), getHeight2());
        // The icon and labels are created in layoutContent, so a layout has to come before
        // painting.
        icon.paint(graphics);
        titleLabel.paint(graphics);
        // The badge and subtitle are drawn only for rows that hasBadge accepts.
        if(hasBadge()) {
            badge.paint(graphics);
            subtitleLabel.paint(graphics);
        }
        graphics.setColor(-3355444);
        // Separator line along the row's bottom pixel row.
        graphics.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
    }



    private boolean hasBadge() {
        // A badge requires a followed user in any kind except 0.
        if(entry.isFollowing() && kind != 0) return true;
        return false;
    }

    protected final void layoutContent(int width) {
        super.width = width;
        int leftSpacing;
        leftSpacing = Sizes.getSmallSize();
        // A pending image takes precedence. If there is none and no icon yet, the placeholder is
        // used unless ActionQueue resolves a LoadRequest for this row at once. An existing icon is
        // otherwise kept.
        if(pendingImage != null) {
            icon = new ImageDrawable(pendingImage);
            pendingImage = null;
        } else if(icon == null) {
            icon = ImageCache.createImageItem((short) 10);
            Object cached;
            if((cached = ActionQueue.getInstance().resolve(new LoadRequest(this))) != null) {
                icon = new ImageDrawable((Image) cached);
            }
        }
        icon.setX(0);
        icon.setY(leftSpacing);
        // leftSpacing is reused from here on as the title's x: the icon width plus a large gap.
        leftSpacing = icon.getWidth2() + Sizes.getLargeSize();
        int labelY = Sizes.getSmallSize();
        // The title is built only once, so its line limit reflects the width from the first
        // layout. Later width changes do not rewrap it until releaseContent.
        if(titleLabel == null) {
            String nameText;
            // The signed-in user's own entry in kinds 2, 3 and 4 gets string 52 appended to the
            // name.
            if(entry.getUserId().equals(AppState.getInstance().getSelected().getUserId()) &&
               (kind == 3 || kind == 2 || kind == 4)) {
               nameText = (new StringBuffer()).append(entry.getScreenName()).append(" ").append(StringTable.getString((short) 52)).toString();
            } else {
                nameText = entry.getScreenName();
            }
            titleLabel = new TextLabel((new StringBuffer()).append(nameText).append(" ").toString(), Fonts.fontBoldMedium);
            // The limit is the row width minus the title's x and a scaled margin of 20.
            titleLabel.setLineLimit(super.width - leftSpacing - TwitterUser.scaleY(20));
        }
        titleLabel.setX(leftSpacing);
        titleLabel.setY(labelY);
        // From here labelY is the icon's bottom edge, and the subtitle and badge are
        // bottom-aligned to it.
        labelY = icon.getY() + icon.getHeight2();
        if(subtitleLabel == null) {
            subtitleLabel = new TextLabel(StringTable.getString((short) 23), Fonts.fontText);
            subtitleLabel.setLineLimit(super.width - x);
        }
        // The subtitle is right-aligned with a large margin and the badge sits a large gap to its
        // left; e.g. width 176, subtitle 40, badge 10 and large size 4 give x 132 and 118.
        subtitleLabel.setX(super.width - subtitleLabel.getWidth2() - Sizes.getLargeSize());
        subtitleLabel.setY(labelY - subtitleLabel.getHeight2());
        if(badge == null) badge = ImageCache.createImageItem((short) 37);
        badge.setX(subtitleLabel.getX() - badge.getWidth2() - Sizes.getLargeSize());
        badge.setY(labelY - subtitleLabel.getHeight2());
        // With a badge, the row ends a small gap below the subtitle; otherwise it ends a small gap
        // below the icon.
        if(hasBadge()) height = subtitleLabel.getY() + subtitleLabel.getHeight2() + Sizes.getSmallSize();
        else height = icon.getY() + icon.getHeight2() + Sizes.getSmallSize();
    }

    protected final void onActivate() {
        // Activation does something only in kind 4, where it opens the message composer.
        if(kind == 4) MainView.getInstance().showMessageComposer(entry);
    }

    public final int handleKey(int keyCode) {
        // Bit 1 is added to the result for the select key, except in kind 4.
        if(keyCode == -5 && kind != 4) {
            return super.handleKey(keyCode) | 1;
        } else {
            return super.handleKey(keyCode);
        }
    }

    public final int keyReleased(int keyCode) {
        return super.keyReleased(keyCode);
    }

    // Opens the context menu for another user's entry.
    public final int keyPressed(int keyCode) {
        // The popup is offered only for the select key, outside kind 4, and for entries other than
        // the signed-in user.
        if(keyCode == -5 && kind != 4 &&
           !entry.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
            ObjectList items = new ObjectList();
            // The width of image 23 is used as the text offset of every popup entry.
            int iconWidth = ImageCache.createImageItem((short) 23).getWidth2();
            ImageDrawable arrowIcon = new ImageDrawable(ImageCache.getImage((short) 36));
            profileItem = new ImageButton(null);
            profileItem.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
            profileItem.setContent(new IconTextItem(arrowIcon, StringTable.getString((short) 21), iconWidth));
            // Shift binds more loosely than minus, so the second value is (button height - icon
            // height) / 2; e.g. 30 and 16 give 7.
            profileItem.setPosition(Sizes.getLargeSize() << 1, profileItem.getHeight2() - arrowIcon.getHeight2() >> 1);
            items.add(profileItem);
            short actionStringId;
            short actionIconId;
            // Only one of followItem and unfollowItem is added, depending on whether the user is followed. The
            // other keeps any earlier value.
            if(!entry.isFollowing()) {
                actionStringId = 24;
                actionIconId = (short) 38;
                ImageDrawable actionIcon = new ImageDrawable(ImageCache.getImage(actionIconId));
                followItem = new ImageButton(null);
                followItem.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
                followItem.setContent(new IconTextItem(actionIcon, StringTable.getString(actionStringId), iconWidth));
                followItem.setPosition(Sizes.getLargeSize() << 1, followItem.getHeight2() - actionIcon.getHeight2() >> 1);
                items.add(followItem);
            } else {
                actionStringId = 25;
                actionIconId = (short) 39;
                ImageDrawable actionIcon = new ImageDrawable(ImageCache.getImage(actionIconId));
                unfollowItem = new ImageButton(null);
                unfollowItem.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
                unfollowItem.setContent(new IconTextItem(actionIcon, StringTable.getString(actionStringId), iconWidth));
                unfollowItem.setPosition(Sizes.getLargeSize() << 1, unfollowItem.getHeight2() - actionIcon.getHeight2() >> 1);
                items.add(unfollowItem);
            }
            boolean isFollower = false;
            // With no follower list loaded, the message entry is left out.
            final TwitterUser[] followers = AppState.getInstance().getFollowers();
            if(followers != null) {
                boolean found = false;
                for(int i = 0; i < followers.length; i++) {
                    // Followers without a user id are skipped.
                    if(followers[i].getUserId() != null && entry.getUserId().equals(followers[i].getUserId())) {
                        found = true;
                        break;
                    }
                }
                isFollower = found;
            }
            // The message entry is offered only when the user appears among the signed-in user's
            // followers.
            if(isFollower) {
                actionStringId = 27;
                actionIconId = (short) 41;
                ImageDrawable actionIcon = new ImageDrawable(ImageCache.getImage(actionIconId));
                messageItem = new ImageButton(null);
                messageItem.setStates((short) 23, (short) 25, (short) 26, (short) 0, (short) -5, -1, -1);
                messageItem.setContent(new IconTextItem(actionIcon, StringTable.getString(actionStringId), iconWidth));
                messageItem.setPosition(Sizes.getLargeSize() << 1, messageItem.getHeight2() - actionIcon.getHeight2() >> 1);
                items.add(messageItem);
            }
            // The row is passed as the popup's visitor, so a choice comes back through visitItem.
            final PopupMenu menu = new PopupMenu(items, this, Sizes.getSmallSize(), -857871625);
            AppCanvas.getInstance().showPopup(menu);
        }
        // The base key handling runs whether or not a popup was shown.
        return super.keyPressed(keyCode);
    }

    public final void visitItem(FocusableWidget item, int actionId) {
        // Buttons are compared by reference against those of the latest popup.
        if(item == profileItem) MainView.getInstance().showProfile(entry);
        else
        if(item == followItem) MainView.getInstance().follow(entry.getUserId(), callback);
        else
        if(item == unfollowItem) MainView.getInstance().unfollow(entry.getUserId(), callback);
        else
        if(item == messageItem) MainView.getInstance().showMessageComposer(entry);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; the return
        // type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
