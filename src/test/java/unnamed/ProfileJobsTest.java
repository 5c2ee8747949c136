/*
 * Exercises the profile tab for the logged-in alice, partly by key presses and partly by direct
 * view calls. It covers her profile and counts, her tweet list with deletes, the following and
 * followers lists, follow and unfollow of user 1007, and layout bounds. Login runs once per class,
 * and the view, tab and profile pane are kept in static fields shared by every test. Before each
 * test StandIn.reset restores the data, the home tab is shown, one right press moves to the
 * Profile tab and the own profile is shown again. Tests that change the friends list end by
 * restoring it for later tests.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mobi.jalrevel.twitter.midlet.AppState;

/** Issue 10: profiles, a user's tweets, following and followers lists, follow and unfollow. */
public class ProfileJobsTest {

    private static MainView view;
    private static ProfileTab profile;
    private static ScrollableRowList pane;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.logIn("alice", "wonderland");
        view = MainView.getInstance();
        profile = view.getProfileTab();
        // The pane is read once. Later tests use assertSame to check that the profile view still
        // holds this same row list.
        pane = (ScrollableRowList) Phone.field(ProfileTab.getProfileView(profile), "contentPane");
    }

    @Before
    public void ownProfileTab() throws Exception {
        StandIn.reset();
        // The home tab is shown first so that the right press below starts from the home list and
        // lands on the Profile tab.
        view.showChild(view.getHomeTab());
        // the home list leaves right to the tab bar: the Profile tab
        Phone.key(-4);
        // Showing the own profile again undoes tests that left another user, such as 1007 or bob,
        // on screen.
        view.showProfile(AppState.getInstance().getSelected());
    }

    private static TwitterUser user(String id) {
        UserInfoRequest request = new UserInfoRequest(id);
        // The request runs in this thread, so the user is ready when it returns; tests use it to
        // show another user's profile without key presses.
        request.requestUser();
        return request.user;
    }

    private static String count(String name) throws Exception {
        // Each count sits in a side-panel row, found by field name, and the number is read from
        // that row's countLabel.
        Object row = Phone.field(ProfileTab.getProfileView(profile).sidePanel, name);
        return ((TextLabel) Phone.field(row, "countLabel")).getText();
    }

    private static ScrollableRowList userList() throws Exception {
        return (ScrollableRowList) Phone.field(Phone.field(profile, "userList"), "contentPane");
    }

    /** Moves down to the row and fires. */
    private static void fireOn(ScrollableRowList list, int row) throws Exception {
        // This helper presses only down (-2), so a row above the current highlight is never
        // reached. The cap of 20 presses stops the loop; fire is pressed either way.
        for (int i = 0; i < 20 && list.getRowState().selectedIndex != row; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
    }

    @Test
    public void profileTabShowsTheOwnProfileAndCounts() throws Exception {
        assertSame(profile, view.getContent());
        // The own profile shows the profile item, a status row, a centered row and a filler.
        assertEquals("ProfileItem ProfileStatusRow CenteredItemRow FillerRow", Phone.rows(pane));
        assertEquals("alice", ((TwitterUser) Phone.field(pane.getRow(0), "user")).getScreenName());
        assertEquals("5", count("followingCount"));
        // alice follows 5 users and has 4 followers in the seeded data.
        assertEquals("4", count("followersCount"));
    }

    @Test
    public void countsAreReadForAUserWithoutLocationOrDescription() throws Exception {
        TwitterUser user = new TwitterUser(new JsonObject("{\"id\":\"1008\",\"name\":\"Yan\",\"screen_name\":\"yan\","
                + "\"profile_image_url\":\"http://a0.twimg.com/y.png\",\"followers_count\":3,\"friends_count\":2,"
                + "\"favourites_count\":0,\"statuses_count\":1}"));
        // Followers, friends and statuses counts are all read even when the JSON has no location
        // or description.
        assertEquals("3 2 1", user.getFollowersCount() + " " + user.getFriendsCount() + " " + user.getStatusesCount());
    }

    @Test
    public void tweetsRowListsTheUsersTweetsAndBackReturns() throws Exception {
        // Row 2 is the centered row; firing it loads the user's tweets.
        fireOn(pane, 2);
        Phone.idle();
        // The tweets replace the profile rows in the same pane: a TextRow header, then one row for
        // each of three tweets.
        assertEquals("TextRow ProfileStatusRow ProfileStatusRow ProfileStatusRow FillerRow", Phone.rows(pane));
        Phone.key(-7);
        assertEquals("ProfileItem ProfileStatusRow CenteredItemRow FillerRow", Phone.rows(pane));
    }

    @Test
    public void twoDeletesInARowLeaveTheRemainingTweet() throws Exception {
        fireOn(pane, 2);
        Phone.idle();
        // down to the second tweet and up again to the first: fire, delete
        Phone.key(-2);
        // Down then up leaves the highlight on the first tweet.
        Phone.key(-1);
        Phone.key(-5);
        // The first fire opens the tweet's options and the second one chooses delete.
        Phone.key(-5);
        Phone.idle();
        // the highlight moved to the next tweet: fire, delete
        Phone.key(-5);
        Phone.key(-5);
        Phone.idle();
        // Two of the three tweets are gone, leaving the header and one tweet.
        assertEquals("TextRow ProfileStatusRow FillerRow", Phone.rows(pane));
        UserTimelineRequest tweets = new UserTimelineRequest("1001");
        tweets.fetchTimeline();
        assertEquals(1, tweets.getStatuses().length);
        // The status fetched again for user 1001 has the same id as the row left on screen, so the
        // remaining row matches the tweet that is still stored.
        assertEquals(tweets.getStatuses()[0].getId(), ((Status) Phone.field(pane.getRow(1), "status")).getId());
    }

    @Test
    public void followingAndFollowersListsSpanTheCursorPages() throws Exception {
        // right to the side panel; its rows are following, followers, direct messages
        Phone.key(-4);
        // The following row is the first side-panel row, so fire opens the following list without
        // any down presses.
        Phone.key(-5);
        Phone.idle();
        assertSame(Phone.field(profile, "userList"), profile.getContent());
        // Five UserRows, matching the following count of 5.
        assertEquals("TextRow UserRow UserRow UserRow UserRow UserRow FillerRow", Phone.rows(userList()));
        // The followers list is loaded by a direct call instead of key presses.
        view.loadFollowers("1001");
        Phone.idle();
        // Four UserRows, matching the followers count of 4.
        assertEquals("TextRow UserRow UserRow UserRow UserRow FillerRow", Phone.rows(userList()));
    }

    @Test
    public void theProfileAndTheUserListEndAtTheBottomOfTheirViews() throws Exception {
        BaseView details = ProfileTab.getProfileView(profile);
        // The pane's bottom edge (y plus height) lines up with the bottom of the profile view.
        assertEquals(details.getY() + details.getHeight2(), pane.getY() + pane.getHeight2());
        Phone.key(-4);
        Phone.key(-5);
        Phone.idle();
        BaseView users = (BaseView) Phone.field(profile, "userList");
        assertEquals(users.getY() + users.getHeight2(), userList().getY() + userList().getHeight2());
    }

    @Test
    public void aProfileRowWithoutAUserLaysOutWithTheWarningName() throws Exception {
        ProfileItem row = new ProfileItem(null);
        row.prepareIfNeeded(176);
        // With a null user the row still lays out, and the name label falls back to fixed text.
        assertEquals("WARNING! Unknow ", ((TextLabel) Phone.field(row, "nameLabel")).getText());
    }

    @Test
    public void followThenUnfollowFromTheProfile() throws Exception {
        // alice does not follow 1007 at the start, because StandIn.reset restores the data before
        // each test.
        view.showProfile(user("1007"));
        // Firing row 3 follows 1007; alice's friends grow from five to six, and the button's
        // command id becomes -2.
        fireOn(pane, 3);
        Phone.idle();
        assertEquals(6, AppState.getInstance().getFriends().length);
        assertEquals(-2, ((ImageButton) Phone.field(ProfileTab.getProfileView(profile), "followButton")).getCommandId());
        // The highlight is still on row 3, so the next fire unfollows and brings the friends back
        // to five.
        Phone.key(-5);
        Phone.idle();
        assertEquals(5, AppState.getInstance().getFriends().length);
    }

    @Test
    public void aRefusedFollowOrUnfollowLeavesThePanelAsItWas() throws Exception {
        view.showProfile(user("1007"));
        ImageButton panel = (ImageButton) Phone.field(ProfileTab.getProfileView(profile), "followButton");
        // followed elsewhere meanwhile: the stand-in refuses the follow; fire closes the message
        new FriendshipCreateRequest("1007").send();
        fireOn(pane, 3);
        Phone.idle();
        // This fire closes the error message; the button keeps command id -1.
        Phone.key(-5);
        assertEquals(-1, panel.getCommandId());
        // The direct unfollow restores the state, so the next fire from the panel follows
        // successfully (-2).
        new DestroyFriendshipRequest("1007").sendRequest();
        fireOn(pane, 3);
        Phone.idle();
        assertEquals(-2, panel.getCommandId());
        // unfollowed elsewhere meanwhile: the stand-in refuses the unfollow
        new DestroyFriendshipRequest("1007").sendRequest();
        fireOn(pane, 3);
        Phone.idle();
        Phone.key(-5);
        assertEquals(-2, panel.getCommandId());
        // followed again, so the unfollow leaves the friends list as the next test expects
        new FriendshipCreateRequest("1007").send();
        fireOn(pane, 3);
        Phone.idle();
        // After a direct follow, the panel's unfollow succeeds and the friends count is back at
        // five.
        assertEquals(5, AppState.getInstance().getFriends().length);
    }

    @Test
    public void profileFromAListRowShowsThatUser() throws Exception {
        view.loadFollowing("1001");
        Phone.idle();
        // Row 1 is the first UserRow, below the header; this fire and the next one open that
        // user's profile.
        fireOn(userList(), 1);
        Phone.key(-5);
        // The profile is shown in the same pane and view that were cached at login.
        assertSame(pane, Phone.field(ProfileTab.getProfileView(profile), "contentPane"));
        assertSame(ProfileTab.getProfileView(profile), profile.getContent());
        assertEquals("bob", ProfileTab.getUser(profile).getScreenName());
    }
}
