/*
 * Tests the home timeline in the emulator after one login. Before each test StandIn is reset, home
 * is reloaded and the test waits for idle. The timeline's private contentPane is read by
 * reflection: row 0 is the composer, statuses follow from row 1, and a filler row ends the list.
 * Helpers find a row by its author and move the selection there before firing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.AppState;

/** Issue 9: home timeline, refresh, write a tweet, reply, retweet, delete, author's profile. */
public class HomeJobsTest {

    /**
     * Read once after login and shared by every test.
     */
    private static ScrollableRowList list;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.logIn("alice", "wonderland");
        list = (ScrollableRowList) Phone.field(MainView.getInstance().getHomeTab().getTimelineScreen().getTimelineView(), "contentPane");
    }

    @Before
    public void freshTimeline() throws Exception {
        StandIn.reset();
        MainView.getInstance().getHomeTab().getTimelineScreen().reloadHome();
        Phone.idle();
    }

    private static Status status(int row) throws Exception {
        // Reads the row's private tweet field.
        return (Status) Phone.field(list.getRow(row), "tweet");
    }

    /** Moves down to the row (row 0 is the composer, which takes two downs) and fires. */
    private static void fireOn(int row) throws Exception {
        // Presses down at most 20 times and stops once the row is selected; the fire key is
        // pressed either way.
        for (int i = 0; i < 20 && list.getRowState().selectedIndex != row; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
    }

    private static int rowOf(String author) throws Exception {
        // The search starts at row 1 with no upper bound, so the author must be in the list.
        for (int row = 1; ; row++) {
            if (status(row).getUser().getScreenName().equals(author)) {
                return row;
            }
        }
    }

    @Test
    public void timelineListsTheStatusesNewestFirstWithTheirAvatars() throws Exception {
        // Nine rows: the composer, seven statuses and the filler.
        assertEquals("TweetComposer StatusRow StatusRow StatusRow StatusRow StatusRow"
                + " StatusRow StatusRow FillerRow", Phone.rows(list));
        assertEquals("Curiouser and curiouser.", status(1).getText());
        // Row 7 is the last status and the oldest one.
        assertEquals("Good morning! Tea first.", status(7).getText());
        // Waits until the avatar's placeholder image 10 has been replaced by a loaded image.
        Phone.waitUntil(() -> ((ImageDrawable) Phone.field(list.getRow(1), "avatarItem")).getImage() != ImageCache.getImage((short) 10));
    }

    @Test
    public void theTimelineEndsAtTheBottomOfItsView() throws Exception {
        HomeTimelineView view = MainView.getInstance().getHomeTab().getTimelineScreen().getTimelineView();
        // The list's bottom edge has to match the view's bottom edge.
        assertEquals(view.getY() + view.getHeight2(), list.getY() + list.getHeight2());
    }

    @Test
    public void refreshFromTheOptionsListReloads() throws Exception {
        // Deletes status 2001 directly and then refreshes through the options list; 8 rows means
        // one status fewer.
        DestroyStatusRequest delete = new DestroyStatusRequest("2001");
        delete.destroy();
        Phone.refresh();
        assertEquals(8, list.getRowCount());
        assertFalse("options list still open", ((SoftKeyCommands) SoftKeyBar.getInstance().getModel()).listOpen);
    }

    @Test
    public void aPostedTweetIsListedAfterTheReload() throws Exception {
        TweetComposer composer = (TweetComposer) list.getRow(0);
        ((TextInput) Phone.field(composer, "editor")).setText("Off to the tea party.");
        // One step down reaches the send button, which is then fired.
        Phone.key(-2);
        Phone.key(-5);
        Phone.idle();
        assertEquals("Off to the tea party.", status(1).getText());
        // The posted tweet also becomes the signed-in user's latest status.
        assertEquals("Off to the tea party.", AppState.getInstance().getSelected().getLatestStatus().getText());
    }

    @Test
    public void aTweetOver140CharactersCannotBeSent() throws Exception {
        TweetComposer composer = (TweetComposer) list.getRow(0);
        TextInput editor = (TextInput) Phone.field(composer, "editor");
        StringBuffer text = new StringBuffer();
        // 141 characters, one over the limit, should leave the counter at -1.
        while (text.length() < 141) {
            text.append('a');
        }
        editor.setText(text.toString());
        // Calling visitItem directly updates the counter and the send button without any key
        // presses.
        composer.visitItem(editor, 0);
        assertEquals("-1", ((TextLabel) Phone.field(composer, "counter")).getText());
        assertTrue(((ImageButton) Phone.field(composer, "sendRow")).isDisabled());
    }

    @Test
    public void replyPutsTheAuthorIntoTheComposer() throws Exception {
        fireOn(rowOf("bob"));
        // Fires the first popup entry, reply, which fills the composer and moves the selection
        // back to row 0.
        Phone.key(-5);
        assertEquals("@bob ", ((TextInput) Phone.field(list.getRow(0), "editor")).getText());
        assertEquals(0, list.getRowState().selectedIndex);
    }

    @Test
    public void retweetAddsTheStatusToTheTimeline() throws Exception {
        int row = rowOf("carol");
        String text = status(row).getText();
        fireOn(row);
        // The second popup entry retweets; the list grows to 10 rows and the new status starts
        // with a prefix before the original text.
        Phone.key(-2);
        Phone.key(-5);
        Phone.idle();
        assertEquals(10, list.getRowCount());
        assertTrue(status(1).getText().endsWith(text));
    }

    @Test
    public void deleteRemovesTheOwnTweet() throws Exception {
        // Row 1 holds the signed-in user's own tweet, whose first popup entry deletes it.
        fireOn(1);
        Phone.key(-5);
        Phone.idle();
        assertEquals(8, list.getRowCount());
        MainView.getInstance().getHomeTab().getTimelineScreen().reloadHome();
        Phone.idle();
        assertEquals("New song is ready.", status(1).getText());
    }

    @Test
    public void profileFromThePopupShowsTheAuthor() throws Exception {
        fireOn(rowOf("carol"));
        // Two steps down reach the third popup entry, the author's profile.
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        MainView view = MainView.getInstance();
        assertSame(view.getProfileTab(), view.getContent());
        assertEquals("carol", ProfileTab.getUser(view.getProfileTab()).getScreenName());
        // Switches back to the home tab so later tests find it in front.
        view.showChild(view.getHomeTab());
    }
}
