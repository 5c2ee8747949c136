package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;

/**
 * Side panel showing a user's name, counts and avatar. It slides in when focused and out when it
 * loses focus, and its rows are reached through a spatial navigator.
 */
public final class ProfileSidePanel extends FocusableWidget implements SoftKeyListener, ItemVisitor, AsyncItem
{
    private ItemVisitor listener_ui;
    private ScalableImage contentPane;
    private TwitterUser user;
    private ImageButton onlineStatusRow;
    private ImageButton followRow;
    private ImageButton nameRow;
    private TextLabel bioLabel;
    private ImageDrawable avatar;
    private Image pendingAvatar;
    private CountRow nameField;
    private CountRow followersField;
    private TextLabel statusLabel;
    private short rightEdge;
    private short rowSpacing;
    private short iconSize;
    private SoftKeyCommand followButton;
    private SpatialNavigator group;
    private boolean ownProfile;
    private boolean loading;
    private short mode;
    private short pendingMode;
    
    public ProfileSidePanel() {
        this.ownProfile = false;
        this.loading = false;
        this.mode = 1;
        this.pendingMode = 1;
        this.group = new SpatialNavigator();
        this.avatar = ImageCache.createImageItem((short)10);
        this.bioLabel = new TextLabel("", Fonts.fontBoldMedium);
        this.nameField = new CountRow(StringTable.getString((short)23));
        (this.nameRow = new ImageButton(this)).setContent(this.nameField);
        this.nameRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        // Centres the label vertically in the row. Both rows use the name row's and name field's
        // heights, so the rows are assumed equal in height.
        this.nameRow.setPosition(0, (this.nameRow.getHeight2() >> 1) - (this.nameField.getHeight2() >> 1));
        this.followersField = new CountRow(StringTable.getString((short)22));
        (this.followRow = new ImageButton(this)).setContent(this.followersField);
        this.followRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        this.followRow.setPosition(0, (this.nameRow.getHeight2() >> 1) - (this.nameField.getHeight2() >> 1));
        this.statusLabel = new TextLabel(StringTable.getString((short)62), Fonts.fontMedium);
        (this.onlineStatusRow = new ImageButton(this)).setContent(this.statusLabel);
        this.onlineStatusRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        this.group.linkRow(new FocusableWidget[] { this.nameRow, this.followRow, this.onlineStatusRow });
        final FocusableWidget[] rows = { this.nameRow, this.followRow, this.onlineStatusRow };
        this.layoutSizes();
        this.followButton = new SoftKeyCommand(StringTable.getString((short)8), 0, this);
        this.setSoftKeyFilter(SoftKeyFilter.fromSource(this.followButton));
    }
    
    private void layoutSizes() {
        int sideLength;
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            // Layout mode 1 gives the panel two thirds of the display width, other modes three
            // quarters. For example, 240 px gives 160 or 180.
            sideLength = AppCanvas.getInstance().getWidth() * 2 / 3;
        }
        else {
            sideLength = AppCanvas.getInstance().getWidth() * 3 / 4;
        }
        if (AppCanvas.getInstance().getLayoutMode() == 2) {
            this.contentPane = ImageCache.createIconItem((short)54, sideLength, AppCanvas.getInstance().getHeight() - ImageCache.getImage((short)4).getHeight() - ImageCache.getImage((short)18).getHeight());
        }
        else {
            this.contentPane = ImageCache.createIconItem((short)54, sideLength, AppCanvas.getInstance().getHeight() - ImageCache.getImage((short)4).getHeight());
        }
        // The panel keeps a quarter of image 54's width visible at the right edge while hidden.
        this.rightEdge = (short)(ImageCache.getImage((short)54).getWidth() >> 2);
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            this.rowSpacing = 3;
            this.iconSize = 5;
        }
        else {
            this.rowSpacing = 2;
            this.iconSize = 4;
        }
        this.height = this.contentPane.getHeight2();
        this.width = this.contentPane.getWidth2();
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            this.setY(0);
        }
        else {
            this.setY(ImageCache.getImage((short)18).getHeight());
        }
    }
    
    protected final void onFocusChanged(final boolean newFocused) {
        this.group.setFocused(newFocused);
        if (newFocused) {
            this.group.setFocusedItem(this.nameRow);
        }
        if (newFocused) {
            this.setPendingMode((short)0);
        }
        else {
            this.setPendingMode((short)1);
        }
    }
    
    public final void setUser(final TwitterUser newUser) {
        // Returns early for the same user id, so the avatar and counts are kept. newUser must be
        // non-null.
        if (this.user != null && this.user.getUserId().equals(newUser.getUserId())) {
            return;
        }
        this.user = newUser;
        this.bioLabel.setText(this.user.getScreenName());
        this.avatar = ImageCache.createImageItem((short)10);
        this.pendingAvatar = null;
        final String selectedId = AppState.getInstance().getSelected().getUserId();
        // For the selected account, locally held arrays give the counts when present, falling back
        // to the user's own counts.
        if (newUser.getUserId().equals(selectedId)) {
            if (AppState.getInstance().getStatuses() != null) {
                this.nameField.setCount(AppState.getInstance().getStatuses().length);
            }
            else {
                this.nameField.setCount(newUser.getFriendsCount());
            }
            if (AppState.getInstance().getMessages() != null) {
                this.followersField.setCount(AppState.getInstance().getMessages().length);
            }
            else {
                this.followersField.setCount(newUser.getFollowersCount());
            }
        }
        else {
            this.nameField.setCount(newUser.getFriendsCount());
            this.followersField.setCount(newUser.getFollowersCount());
        }
        if (newUser.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
            this.ownProfile = true;
            this.group.enableItem(this.onlineStatusRow);
            this.group.setFocusedItem(this.nameRow);
        }
        else {
            this.ownProfile = false;
            this.group.disableItem(this.onlineStatusRow);
            this.group.setFocusedItem(this.nameRow);
        }
        // Drops queued loads for the previous user before the new avatar is requested.
        ActionQueue.getInstance().clear();
        this.refreshAvatar();
    }
    
    public final void notifyListeners() {
        final String selectedId = AppState.getInstance().getSelected().getUserId();
        if (this.user.getUserId().equals(selectedId)) {
            if (AppState.getInstance().getStatuses() != null) {
                this.nameField.setCount(AppState.getInstance().getStatuses().length);
            }
            if (AppState.getInstance().getMessages() != null) {
                this.followersField.setCount(AppState.getInstance().getMessages().length);
            }
        }
    }
    
    public final TwitterUser getUser() {
        return this.user;
    }
    
    /**
     * While a slide is running, only the target is recorded. A new slide is scheduled only when
     * the mode actually flips between 0 and 1.
     */
    private void setPendingMode(final short targetMode) {
        if (!this.loading) {
            this.loading = true;
            this.pendingMode = targetMode;
            if (this.mode == 1 && targetMode == 0) {
                this.scheduleUpdate();
            }
            else if (this.mode == 0 && targetMode == 1) {
                this.scheduleUpdate();
            }
        }
        else {
            this.pendingMode = targetMode;
        }
    }
    
    private void scheduleUpdate() {
        final ScrollAnimationTask task = new ScrollAnimationTask(this);
        App.settings.submit(task);
    }
    
    public final void relayout() {
        this.layoutSizes();
        if (this.isFocused()) {
            // Focused: shifted left by the panel width less the visible edge, so the whole panel
            // shows.
            this.positionRight(-this.contentPane.getWidth2() + this.rightEdge);
        }
        else {
            this.positionRight(0);
        }
    }
    
    public final void positionRight(final int rightX) {
        // rightX of 0 leaves only rightEdge pixels visible at the screen's right side.
        this.positionRows(App.display.getWidth() - this.rightEdge + rightX);
    }
    
    public final int handleKey(final int keyCode) {
        return this.group.handleKey(keyCode);
    }
    
    public final int keyReleased(final int keyCode) {
        return this.group.keyReleased(keyCode);
    }
    
    public final int keyPressed(final int keyCode) {
        return this.group.keyPressed(keyCode);
    }
    
    public final void paint(final Graphics g) {
        this.contentPane.paint(g);
        // Mode 1 paints only the background. Rows are also skipped while they start past the
        // display width.
        if (this.mode != 1) {
            if (this.avatar.getX() < AppCanvas.getInstance().getWidth()) {
                this.avatar.paint(g);
            }
            if (this.bioLabel.getX() < AppCanvas.getInstance().getWidth()) {
                this.bioLabel.paint(g);
            }
            if (this.nameRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.nameRow.paint(g);
            }
            if (this.followRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.followRow.paint(g);
            }
            if (this.ownProfile && this.onlineStatusRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.onlineStatusRow.paint(g);
            }
        }
    }
    
    /**
     * Ignored on purpose. Horizontal placement goes only through positionRows, driven by
     * positionRight and the slide.
     */
    public final void setX(final int x) {
    }
    
    private void positionRows(final int x) {
        super.setX(x);
        this.contentPane.setX(x);
        this.nameRow.setX(this.contentPane.getX() + this.contentPane.getWidth2() / 2 - this.nameRow.getWidth2() / 2 + 9);
        this.avatar.setX(this.nameRow.getX());
        this.bioLabel.setX(this.avatar.getX() + this.avatar.getWidth2() + TwitterUser.scaleX(6));
        this.followRow.setX(this.nameRow.getX());
        this.onlineStatusRow.setX(this.nameRow.getX());
    }
    
    public final void setY(final int y) {
        super.setY(y);
        this.contentPane.setY(y);
        this.avatar.setY(this.contentPane.getY() + TwitterUser.scaleY(20));
        CellLinker.centerVertically(this.bioLabel, this.avatar);
        CellLinker.placeBelow(this.nameRow, this.avatar, TwitterUser.scaleY(6));
        CellLinker.placeBelow(this.followRow, this.nameRow, TwitterUser.scaleY(6));
        CellLinker.placeBelow(this.onlineStatusRow, this.followRow, TwitterUser.scaleY(6));
    }
    
    public final void setValue(final Object o, final boolean cached) {
        // A fresh non-null image is shown. A cached callback or a null image falls back to image
        // 10.
        if (!cached && ((o != null) ? true : false)) {
            this.pendingAvatar = (Image)o;
            this.refreshAvatar();
            AppCanvas.getInstance().repaint();
        }
        else {
            this.pendingAvatar = ImageCache.getImage((short)10);
            this.refreshAvatar();
            AppCanvas.getInstance().repaint();
        }
    }
    
    public final Object getValue() {
        try {
            // Loads the avatar at 40x40. A null result becomes an exception, so callers see a
            // failure rather than null.
            final Image image = RemoteImageCache.getInstance().getImage(this.user.getProfileImageUrl(), 40, 40, (short)2);
            if (image == null) {
                throw new Exception();
            }
            return image;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public final Object getItem() {
        final RemoteImageCache loader = RemoteImageCache.getInstance();
        // Returns the cached avatar, or null when it isn't cached or reading it fails.
        if (loader.release(this.user.getProfileImageUrl())) {
            try {
                return loader.getCached(this.user.getProfileImageUrl());
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
    private void refreshAvatar() {
        if (this.pendingAvatar != null) {
            this.avatar.setImage(this.pendingAvatar);
            this.pendingAvatar = null;
        }
        else {
            final Image image;
            if ((image = (Image)ActionQueue.getInstance().resolve(new LoadRequest(this))) != null) {
                this.avatar.setImage(image);
            }
        }
        // Re-applies the current position so rows follow the avatar's new size.
        this.setY(this.getY());
        this.positionRows(this.getX());
    }
    
    public final void visitItem(final FocusableWidget widget, final int nodeIndex) {
        if (widget == this.followRow) {
            MainView.getInstance().openSearch(this.user.getUserId());
        }
        else if (widget == this.nameRow) {
            MainView.getInstance().openProfile(this.user.getUserId());
        }
        else if (widget == this.onlineStatusRow) {
            MainView.getInstance().setHomeItems((TwitterUser)null);
        }
    }
    
    public final int rightEdgeWidth() {
        return this.rightEdge;
    }
    
    public final void setListener(final ItemVisitor listener) {
        this.listener_ui = listener;
    }
    
    public final void commandAction(final SoftKeyCommand target, final byte interactionMode) {
        // Interaction modes 1 and 4 are ignored, and the follow button is reported only for the
        // others.
        if (interactionMode == 1 || interactionMode == 4) {
            return;
        }
        if (target.equals(this.followButton)) {
            if (this.listener_ui != null) {
                // 982 is the node index passed to the listener for the follow button.
                this.listener_ui.visitItem(this, 982);
            }
        }
    }
    
    static short getRowSpacing(final ProfileSidePanel x0) {
        return x0.rowSpacing;
    }
    
    static short rightEdgeOf(final ProfileSidePanel x0) {
        return x0.rightEdge;
    }
    
    static short setMode(final ProfileSidePanel x0, final short x1) {
        return x0.mode = x1;
    }
    
    static ImageButton getFollowRow(final ProfileSidePanel x0) {
        return x0.followRow;
    }
    
    static ImageButton getNameRow(final ProfileSidePanel x0) {
        return x0.nameRow;
    }
    
    static ImageButton getOwnActionRow(final ProfileSidePanel x0) {
        return x0.onlineStatusRow;
    }
    
    static TextLabel getBioLabel(final ProfileSidePanel x0) {
        return x0.bioLabel;
    }
    
    static short getIconSize(final ProfileSidePanel x0) {
        return x0.iconSize;
    }
    
    static ScalableImage getContentPane(final ProfileSidePanel x0) {
        return x0.contentPane;
    }
    
    static CountRow getFollowersField(final ProfileSidePanel x0) {
        return x0.followersField;
    }
    
    static CountRow getNameField(final ProfileSidePanel x0) {
        return x0.nameField;
    }
    
    static TextLabel getStatusLabel(final ProfileSidePanel x0) {
        return x0.statusLabel;
    }
    
    static boolean clearLoading(final ProfileSidePanel x0) {
        return x0.loading = false;
    }
    
    static short getPendingMode(final ProfileSidePanel x0) {
        return x0.pendingMode;
    }
    
    static short getMode(final ProfileSidePanel x0) {
        return x0.mode;
    }
    
    static void applyPendingMode(final ProfileSidePanel x0, final short x1) {
        x0.setPendingMode(x1);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T
    {
        throw (T)ex;
    }
}
