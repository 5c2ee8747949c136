/*
 * Shows a user's avatar, screen name and rows for following, followers and, on the selected user's
 * own profile, messages. It sizes itself from the canvas layout mode and, when closed, sits at the
 * display width less rightEdge, leaving only rightEdge pixels on screen. Gaining or losing focus
 * asks for mode 0 or 1, and a change of mode is handed to a ScrollAnimationTask on App.threadPool;
 * the static accessors at the end expose the panel's private state to other classes of the
 * package. The avatar arrives through ActionQueue with this panel as the AsyncItem, and a chosen
 * row asks MainView to open the matching list or the composer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Fonts;

public final class ProfileSidePanel extends FocusableWidget implements SoftKeyListener, ItemVisitor, AsyncItem
{
    /**
     * Listener told of the cancel command; it may stay null.
     */
    private ItemVisitor itemListener;
    private ScalableImage contentPane;
    private TwitterUser user;
    private ImageButton messagesRow;
    private ImageButton followersRow;
    private ImageButton followingRow;
    private TextLabel screenNameLabel;
    private ImageDrawable avatar;
    private Image pendingAvatar;
    private CountRow followingCount;
    private CountRow followersCount;
    private TextLabel messagesLabel;
    /**
     * Pixels of the panel left visible when it is closed: a quarter of the width of image 54.
     */
    private short rightEdge;
    /**
     * edgeSteps and widthSteps are 3 and 5 in layout mode 1 and 2 and 4 otherwise; they are read
     * only through the static accessors.
     */
    private short edgeSteps;
    private short widthSteps;
    private SoftKeyCommand cancelCommand;
    private SpatialNavigator group;
    /**
     * True while the shown user is the selected user; it decides whether the messages row is
     * enabled and painted.
     */
    private boolean ownProfile;
    /**
     * Set when setPendingMode is called with nothing in progress and cleared only through
     * clearLoading; while set, a new request only overwrites pendingMode.
     */
    private boolean loading;
    /**
     * While mode is 1 only the content pane is painted; any other value also paints the avatar,
     * name and rows.
     */
    private short mode;
    private short pendingMode;
    
    public ProfileSidePanel() {
        this.ownProfile = false;
        this.loading = false;
        this.mode = 1;
        this.pendingMode = 1;
        this.group = new SpatialNavigator();
        // Placeholder image shown until the real avatar is set.
        this.avatar = ImageCache.createImageItem((short)10);
        this.screenNameLabel = new TextLabel("", Fonts.fontBoldMedium);
        this.followingCount = new CountRow(StringTable.getString((short)23));
        (this.followingRow = new ImageButton(this)).setContent(this.followingCount);
        this.followingRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        // Centres the label vertically in the row. Both rows use the following row's and count's
        // heights, so the rows are assumed equal in height.
        this.followingRow.setPosition(0, (this.followingRow.getHeight2() >> 1) - (this.followingCount.getHeight2() >> 1));
        this.followersCount = new CountRow(StringTable.getString((short)22));
        (this.followersRow = new ImageButton(this)).setContent(this.followersCount);
        this.followersRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        this.followersRow.setPosition(0, (this.followingRow.getHeight2() >> 1) - (this.followingCount.getHeight2() >> 1));
        this.messagesLabel = new TextLabel(StringTable.getString((short)62), Fonts.fontMedium);
        (this.messagesRow = new ImageButton(this)).setContent(this.messagesLabel);
        this.messagesRow.setStates((short)23, (short)25, (short)26, (short)0, (short)-5, -1, -1);
        // The rows are linked in order following, followers, messages; setUser later enables or
        // disables the messages row.
        this.group.linkRow(new FocusableWidget[] { this.followingRow, this.followersRow, this.messagesRow });
        this.layoutSizes();
        this.cancelCommand = new SoftKeyCommand(StringTable.getString((short)8), 0, this);
        // The filter puts the cancel command on the soft keys while this panel is shown.
        this.setSoftKeyFilter(SoftKeyFilter.fromSource(this.cancelCommand));
    }
    
    private void layoutSizes() {
        int sideLength;
        // Side length is two thirds of the canvas width in layout mode 1 and three quarters
        // otherwise; a 240-wide canvas gives 160 or 180.
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            sideLength = AppCanvas.getInstance().getWidth() * 2 / 3;
        }
        else {
            sideLength = AppCanvas.getInstance().getWidth() * 3 / 4;
        }
        // The pane is the canvas height less the height of image 4, and in layout mode 2 less the
        // height of image 18 as well.
        if (AppCanvas.getInstance().getLayoutMode() == 2) {
            this.contentPane = ImageCache.createIconItem((short)54, sideLength, AppCanvas.getInstance().getHeight() - ImageCache.getImage((short)4).getHeight() - ImageCache.getImage((short)18).getHeight());
        }
        else {
            this.contentPane = ImageCache.createIconItem((short)54, sideLength, AppCanvas.getInstance().getHeight() - ImageCache.getImage((short)4).getHeight());
        }
        // A 64-wide image 54 gives a rightEdge of 16.
        this.rightEdge = (short)(ImageCache.getImage((short)54).getWidth() >> 2);
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            this.edgeSteps = 3;
            this.widthSteps = 5;
        }
        else {
            this.edgeSteps = 2;
            this.widthSteps = 4;
        }
        // The panel's own bounds are copied from the content pane.
        this.height = this.contentPane.getHeight2();
        this.width = this.contentPane.getWidth2();
        // Layout mode 1 puts the panel at the top; the other modes start it below the height of
        // image 18.
        if (AppCanvas.getInstance().getLayoutMode() == 1) {
            this.setY(0);
        }
        else {
            this.setY(ImageCache.getImage((short)18).getHeight());
        }
    }
    
    /**
     * Gaining focus puts focus back on the following row and asks for mode 0; losing focus asks
     * for mode 1.
     */
    protected final void onFocusChanged(final boolean newFocused) {
        this.group.setFocused(newFocused);
        if (newFocused) {
            this.group.setFocusedItem(this.followingRow);
        }
        if (newFocused) {
            this.setPendingMode((short)0);
        }
        else {
            this.setPendingMode((short)1);
        }
    }
    
    public final void setUser(final TwitterUser newUser) {
        // The same user id returns early, so counts, avatar and focus are not reset; newUser and
        // the selected user must not be null.
        if (this.user != null && this.user.getUserId().equals(newUser.getUserId())) {
            return;
        }
        this.user = newUser;
        this.screenNameLabel.setText(this.user.getScreenName());
        this.avatar = ImageCache.createImageItem((short)10);
        this.pendingAvatar = null;
        final String selectedId = AppState.getInstance().getSelected().getUserId();
        // For the selected user the counts come from the loaded friends and followers arrays when
        // present, falling back to the counts on the user record; any other user always uses the
        // record.
        if (newUser.getUserId().equals(selectedId)) {
            if (AppState.getInstance().getFriends() != null) {
                this.followingCount.setCount(AppState.getInstance().getFriends().length);
            }
            else {
                this.followingCount.setCount(newUser.getFriendsCount());
            }
            if (AppState.getInstance().getFollowers() != null) {
                this.followersCount.setCount(AppState.getInstance().getFollowers().length);
            }
            else {
                this.followersCount.setCount(newUser.getFollowersCount());
            }
        }
        else {
            this.followingCount.setCount(newUser.getFriendsCount());
            this.followersCount.setCount(newUser.getFollowersCount());
        }
        // Every change of user puts focus back on the following row; the messages row is enabled
        // only on the selected user's profile.
        if (newUser.getUserId().equals(AppState.getInstance().getSelected().getUserId())) {
            this.ownProfile = true;
            this.group.enableItem(this.messagesRow);
            this.group.setFocusedItem(this.followingRow);
        }
        else {
            this.ownProfile = false;
            this.group.disableItem(this.messagesRow);
            this.group.setFocusedItem(this.followingRow);
        }
        // The queue is cleared before refreshAvatar queues a load for the new user's avatar.
        ActionQueue.getInstance().clear();
        this.refreshAvatar();
    }
    
    /**
     * Refreshes the counts only when the shown user is the selected one, and only from arrays
     * already loaded; setUser must have run first.
     */
    public final void notifyListeners() {
        final String selectedId = AppState.getInstance().getSelected().getUserId();
        if (this.user.getUserId().equals(selectedId)) {
            if (AppState.getInstance().getFriends() != null) {
                this.followingCount.setCount(AppState.getInstance().getFriends().length);
            }
            if (AppState.getInstance().getFollowers() != null) {
                this.followersCount.setCount(AppState.getInstance().getFollowers().length);
            }
        }
    }
    
    public final TwitterUser getUser() {
        return this.user;
    }
    
    /**
     * With nothing loading, one task is submitted only for a change from mode 1 to 0 or from 0 to
     * 1; while loading, only pendingMode is overwritten and no second task is submitted.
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
    
    /**
     * The task runs on the shared thread pool, not on the caller's thread.
     */
    private void scheduleUpdate() {
        final ScrollAnimationTask task = new ScrollAnimationTask(this);
        App.threadPool.submit(task);
    }
    
    /**
     * Focused, x becomes display width minus pane width, the pane's right edge at the screen edge;
     * display 240, pane 180 and edge 16 give 240 - 16 - 180 + 16 = 60. Unfocused, x is 240 - 16 =
     * 224.
     */
    public final void relayout() {
        this.layoutSizes();
        if (this.isFocused()) {
            this.positionRight(-this.contentPane.getWidth2() + this.rightEdge);
        }
        else {
            this.positionRight(0);
        }
    }
    
    /**
     * rightX is an offset from the closed position, display width minus rightEdge; negative values
     * move the panel left.
     */
    public final void positionRight(final int rightX) {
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
    
    /**
     * Children are painted only while their x is left of the canvas width, so parts pushed past
     * the right edge are skipped.
     */
    public final void paint(final Graphics g) {
        this.contentPane.paint(g);
        if (this.mode != 1) {
            if (this.avatar.getX() < AppCanvas.getInstance().getWidth()) {
                this.avatar.paint(g);
            }
            if (this.screenNameLabel.getX() < AppCanvas.getInstance().getWidth()) {
                this.screenNameLabel.paint(g);
            }
            if (this.followingRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.followingRow.paint(g);
            }
            if (this.followersRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.followersRow.paint(g);
            }
            if (this.ownProfile && this.messagesRow.getX() < AppCanvas.getInstance().getWidth()) {
                this.messagesRow.paint(g);
            }
        }
    }
    
    /**
     * Calls to setX are ignored; x changes only through positionRight and positionRows.
     */
    public final void setX(final int x) {
    }
    
    private void positionRows(final int x) {
        super.setX(x);
        this.contentPane.setX(x);
        // The following row is centred in the pane and shifted 9 right; the other rows share its
        // x, and the name sits a scaled 6 right of the avatar.
        this.followingRow.setX(this.contentPane.getX() + this.contentPane.getWidth2() / 2 - this.followingRow.getWidth2() / 2 + 9);
        this.avatar.setX(this.followingRow.getX());
        this.screenNameLabel.setX(this.avatar.getX() + this.avatar.getWidth2() + TwitterUser.scaleX(6));
        this.followersRow.setX(this.followingRow.getX());
        this.messagesRow.setX(this.followingRow.getX());
    }
    
    /**
     * The avatar sits a scaled 20 below the pane's top, the name is centred on it, and each row is
     * a scaled 6 below the one above.
     */
    public final void setY(final int y) {
        super.setY(y);
        this.contentPane.setY(y);
        this.avatar.setY(this.contentPane.getY() + TwitterUser.scaleY(20));
        CellLinker.centerVertically(this.screenNameLabel, this.avatar);
        CellLinker.placeBelow(this.followingRow, this.avatar, TwitterUser.scaleY(6));
        CellLinker.placeBelow(this.followersRow, this.followingRow, TwitterUser.scaleY(6));
        CellLinker.placeBelow(this.messagesRow, this.followersRow, TwitterUser.scaleY(6));
    }
    
    /**
     * A fresh non-null image is shown; a cached result or a null value shows placeholder image 10
     * instead. Both paths repaint the canvas.
     */
    public final void setValue(final Object o, final boolean cached) {
        if (!cached && o != null) {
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
    
    /**
     * Loads the avatar at 40 by 40; a null result becomes an exception, and any Throwable goes out
     * through sneakyThrow as it is, without wrapping.
     */
    public final Object getValue() {
        try {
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
    
    /**
     * Returns the cached avatar only when touchCached reports it present; an error while reading
     * it gives null.
     */
    public final Object getItem() {
        final RemoteImageCache loader = RemoteImageCache.getInstance();
        if (loader.touchCached(this.user.getProfileImageUrl())) {
            try {
                return loader.getCached(this.user.getProfileImageUrl());
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * A pending image is used once and then dropped; otherwise the image comes through
     * ActionQueue, and a null there keeps the current image. setY and positionRows then run again
     * because the name's place depends on the avatar's size.
     */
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
        this.setY(this.getY());
        this.positionRows(this.getX());
    }
    
    /**
     * Each row was built with this panel as its listener, so fire on a row ends up here; the
     * messages row opens the composer with no recipient.
     */
    public final void visitItem(final FocusableWidget widget, final int nodeIndex) {
        if (widget == this.followersRow) {
            MainView.getInstance().loadFollowers(this.user.getUserId());
        }
        else if (widget == this.followingRow) {
            MainView.getInstance().loadFollowing(this.user.getUserId());
        }
        else if (widget == this.messagesRow) {
            MainView.getInstance().showMessageComposer((TwitterUser)null);
        }
    }
    
    public final int rightEdgeWidth() {
        return this.rightEdge;
    }
    
    public final void setListener(final ItemVisitor listener) {
        this.itemListener = listener;
    }
    
    public final void commandAction(final SoftKeyCommand target, final byte interactionMode) {
        // Interaction modes 1 and 4 are ignored, and the cancel command is reported only for the
        // others.
        if (interactionMode == 1 || interactionMode == 4) {
            return;
        }
        // The listener is told only of the cancel command, and only when a listener is set.
        if (target.equals(this.cancelCommand)) {
            if (this.itemListener != null) {
                // 982 is the node index passed to the listener for the cancel command.
                this.itemListener.visitItem(this, 982);
            }
        }
    }
    
    /**
     * Accessors for the panel's private state; setMode returns the mode it assigns.
     */
    static short getEdgeSteps(final ProfileSidePanel panel) {
        return panel.edgeSteps;
    }
    
    static short rightEdgeOf(final ProfileSidePanel panel) {
        return panel.rightEdge;
    }
    
    static short setMode(final ProfileSidePanel panel, final short mode) {
        return panel.mode = mode;
    }
    
    static ImageButton getFollowersRow(final ProfileSidePanel panel) {
        return panel.followersRow;
    }
    
    static ImageButton getFollowingRow(final ProfileSidePanel panel) {
        return panel.followingRow;
    }
    
    static ImageButton getMessagesRow(final ProfileSidePanel panel) {
        return panel.messagesRow;
    }
    
    static TextLabel getScreenNameLabel(final ProfileSidePanel panel) {
        return panel.screenNameLabel;
    }
    
    static short getWidthSteps(final ProfileSidePanel panel) {
        return panel.widthSteps;
    }
    
    static ScalableImage getContentPane(final ProfileSidePanel panel) {
        return panel.contentPane;
    }
    
    static CountRow getFollowersCount(final ProfileSidePanel panel) {
        return panel.followersCount;
    }
    
    static CountRow getFollowingCount(final ProfileSidePanel panel) {
        return panel.followingCount;
    }
    
    static TextLabel getMessagesLabel(final ProfileSidePanel panel) {
        return panel.messagesLabel;
    }
    
    /**
     * Always returns false, the value assigned; once loading is clear, the next setPendingMode may
     * submit a task again.
     */
    static boolean clearLoading(final ProfileSidePanel panel) {
        return panel.loading = false;
    }
    
    static short getPendingMode(final ProfileSidePanel panel) {
        return panel.pendingMode;
    }
    
    static short getMode(final ProfileSidePanel panel) {
        return panel.mode;
    }
    
    /**
     * Goes through setPendingMode, so the loading check still applies.
     */
    static void applyPendingMode(final ProfileSidePanel panel, final short mode) {
        panel.setPendingMode(mode);
    }

    /**
     * The cast to T is unchecked, so a checked Throwable leaves without being declared; the method
     * never returns, and its return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T
    {
        throw (T)ex;
    }
}
