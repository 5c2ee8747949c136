/*
 * Drives the direct-message flow end to end through key presses and reads the resulting screens
 * through private fields. Each test logs in through Phone and opens the composer from the side
 * panel of the own profile. From there it goes to the recipient list, the inbox or the sent list
 * and compares the row classes that Phone.rows reports. The controller, composerRows and
 * messageRows helpers are looked up anew on every call, so a later login still reaches the current
 * screens. select steps the highlight up or down, and fireOn then presses fire and waits through
 * Phone.idle for background work to finish.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.AppState;

/** Issue 12: direct messages: composer, recipient, send, inbox, sent. */
public class MessageJobsTest {

    private static DirectMessagesScreen controller() {
        return MainView.getInstance().getHomeTab().getMessagesScreen();
    }

    private static ScrollableRowList composerRows() throws Exception {
        // Two reflective hops: the controller's composerView field, then that view's contentPane.
        // A renamed private field fails here with NoSuchFieldException from Phone.field.
        return (ScrollableRowList) Phone.field(Phone.field(controller(), "composerView"), "contentPane");
    }

    private static ScrollableRowList messageRows() throws Exception {
        // The message list comes from the static accessor, and its rows sit in the private
        // messageRows field.
        return (ScrollableRowList) Phone.field(DirectMessagesScreen.getMessageList(controller()), "messageRows");
    }

    /** Logs in and opens the composer from the side panel of the own profile. */
    private static void openComposer(String user, String password) throws Exception {
        Phone.logIn(user, password);
        // Both message lists on AppState are set to null after login, so nothing from an earlier
        // test or account is left in them when an inbox or sent list is opened.
        AppState.getInstance().setReceivedMessages(null);
        AppState.getInstance().setSentMessages(null);
        MainView view = MainView.getInstance();
        // After login the selected user is the logged-in account, so this shows the own profile
        // with its side panel.
        view.showProfile(AppState.getInstance().getSelected());
        // right to the side panel, down twice to "direct messages"
        Phone.key(-4);
        Phone.key(-2);
        Phone.key(-2);
        // No Phone.idle follows, so callers read the composer straight after this fire press.
        Phone.key(-5);
    }

    private static void select(ScrollableRowList list, int row) throws Exception {
        // Each pass rereads selectedIndex and presses down (-2) while it is below the target, up
        // (-1) while above. The cap of 20 presses ends the loop even if the row is never reached.
        // Example: from row 0 to row 3 takes three down presses.
        for (int i = 0; i < 20 && list.getRowState().selectedIndex != row; i++) {
            Phone.key(list.getRowState().selectedIndex < row ? -2 : -1);
        }
    }

    private static void fireOn(ScrollableRowList list, int row) throws Exception {
        select(list, row);
        Phone.key(-5);
        // Phone.idle sleeps, waits for the loading overlay to disappear, then sleeps again, so
        // lists loaded in the background are in place before the caller reads them.
        Phone.idle();
    }

    @Before
    public void seedData() {
        // StandIn.reset runs before every test, so messages sent by one test never show up in
        // another.
        StandIn.reset();
    }

    @Test
    public void directMessagesRowOpensTheComposer() throws Exception {
        openComposer("alice", "wonderland");
        assertSame(MainView.getInstance().getHomeTab(), MainView.getInstance().getContent());
        assertSame(Phone.field(controller(), "composerView"), controller().getContent());
        // Without a chosen recipient the composer holds the recipient row, the editor, two buttons
        // and a filler.
        assertEquals("RecipientRow DirectMessageComposer ButtonItem ButtonItem FillerRow", Phone.rows(composerRows()));
    }

    @Test
    public void aChosenFollowerBecomesTheRecipientAndTheTextStays() throws Exception {
        openComposer("alice", "wonderland");
        ((TextInput) Phone.field(composerRows().getRow(1), "editor")).setText("Tea at four?");
        // Row 0 is the recipient row; firing it opens the recipient list.
        fireOn(composerRows(), 0);
        ScrollableRowList followers = (ScrollableRowList) Phone.field(DirectMessagesScreen.getRecipientList(controller()), "contentPane");
        // A TextRow header followed by one UserRow for each of alice's four followers.
        assertEquals("TextRow UserRow UserRow UserRow UserRow FillerRow", Phone.rows(followers));
        fireOn(followers, 1);
        // Choosing a recipient inserts a TextRow at index 1, which moves the editor to 2 and the
        // buttons to 3 and 4.
        assertEquals("RecipientRow TextRow DirectMessageComposer ButtonItem ButtonItem FillerRow", Phone.rows(composerRows()));
        // The inserted row reads string 53 followed by a space and the chosen screen name.
        assertEquals(StringTable.getString((short) 53) + " bob", Phone.field(composerRows().getRow(1), "text"));
        // The text typed before choosing a recipient is still in the editor afterwards.
        assertEquals("Tea at four?", ((DirectMessageView) controller().getContent()).getMessageText());
        assertEquals("128", ((TextLabel) Phone.field(composerRows().getRow(2), "counter")).getText());
    }

    @Test
    public void backAfterRefreshesOfTheRecipientListShowsTheComposer() throws Exception {
        openComposer("alice", "wonderland");
        fireOn(composerRows(), 0);
        Phone.refresh();
        Phone.refresh();
        Phone.key(-7);
        assertSame(Phone.field(controller(), "composerView"), controller().getContent());
    }

    @Test
    public void aSentMessageIsInTheSentListAndInTheRecipientsInbox() throws Exception {
        openComposer("alice", "wonderland");
        fireOn(composerRows(), 0);
        // Row 1 of the recipient list is the first follower, the same one chosen in the test
        // above.
        fireOn((ScrollableRowList) Phone.field(DirectMessagesScreen.getRecipientList(controller()), "contentPane"), 1);
        ((TextInput) Phone.field(composerRows().getRow(2), "editor")).setText("Tea at four?");
        // to the composer, then down from its editor to the send row
        select(composerRows(), 2);
        // Down from the editor at index 2 reaches row 3, the first button after it.
        Phone.key(-2);
        Phone.key(-5);
        Phone.idle();
        // Sending empties the editor.
        assertEquals("", ((DirectMessageView) controller().getContent()).getMessageText());
        fireOn(composerRows(), 3);
        // The sent list shows two DirectMessageRows, and the message just sent is at the top.
        assertEquals("DirectMessageRow DirectMessageRow FillerRow", Phone.rows(messageRows()));
        assertEquals("Tea at four?", ((DirectMessage) Phone.field(messageRows().getRow(0), "tweet")).getText());
        // openComposer logs in as the recipient and clears both message lists again, so bob's
        // inbox is loaded for bob.
        openComposer("bob", "builder");
        // In the composer without a recipient, row 2 is the button that opens the inbox.
        fireOn(composerRows(), 2);
        assertEquals("Tea at four?", ((DirectMessage) Phone.field(messageRows().getRow(0), "tweet")).getText());
    }

    @Test
    public void aSentRowTakesOnlyTheRecipientsAvatarAndAnEmptyTextLaysOut() throws Exception {
        // Only the program is started, with no login; the row below is built directly from JSON.
        Phone.start();
        String avatar = "http://a0.twimg.com/profile_images/%s/avatar.png";
        // The four placeholders are the id, name, screen name and the id used in the avatar
        // address, in that order.
        String user = "{\"id\":\"%s\",\"name\":\"%s\",\"screen_name\":\"%s\",\"profile_image_url\":\"" + avatar + "\"}";
        // alice's avatar is cached, frank's is not
        RemoteImageCache.getInstance().getImage(String.format(avatar, "1001"), 40, 40, (short) 2);
        // The eight format arguments fill the sender (alice, 1001) and then the recipient (frank,
        // 1006). The text is empty, and the true argument builds the row as a sent row.
        DirectMessageRow sent = new DirectMessageRow(new DirectMessage(new JsonObject(String.format("{\"id\":\"3009\",\"text\":\"\","
                + "\"created_at\":\"Thu May 03 18:42:30 +0000 2012\",\"recipient_id\":\"1006\",\"sender\":" + user
                + ",\"recipient\":" + user + "}", "1001", "Alice", "alice", "1001", "1006", "Frank", "frank", "1006"))), true);
        // Only the recipient's avatar counts for a sent row, and frank's is not cached, so the row
        // has no image even though the sender's avatar is cached.
        assertNull(sent.getItem());
        sent.prepareIfNeeded(176);
        // An empty text still gives the row a positive height at width 176.
        assertTrue(sent.getHeight2() > 0);
    }

    @Test
    public void anAccountWithoutMessagesSeesTheEmptyInbox() throws Exception {
        openComposer("zed", "zebra");
        fireOn(composerRows(), 2);
        // An account with no messages gets a single TextRow instead of message rows.
        assertEquals("TextRow", Phone.rows(messageRows()));
        assertEquals(StringTable.getString((short) 46), Phone.field(messageRows().getRow(0), "text"));
    }
}
