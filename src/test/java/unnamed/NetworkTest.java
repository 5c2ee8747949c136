package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import mobi.jalrevel.twitter.midlet.AppState;
import mobi.jalrevel.twitter.midlet.Midlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The request classes as the tasks use them, against the stand-in (signatures are checked there). */
public class NetworkTest {

	@BeforeClass
	public static void startStandIn() {
		StandIn.start();
		Hashtable properties = new Hashtable();
		properties.put("Proxy-url", StandIn.proxyUrl());
		properties.put("Updater-url", StandIn.updaterUrl());
		EmulatorSupport.start(properties);
		new Midlet();
	}

	@Before
	public void resetData() {
		StandIn.reset();
	}

	private static void login(String user, String password) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setCredentials(user, password);
		request.login();
	}

	private static Status[] homeTimeline() {
		HomeTimelineRequest request = new HomeTimelineRequest();
		request.sendRequest();
		assertEquals(200, request.responseCode);
		return request.getStatuses();
	}

	private static TwitterUser[] friendsOf(String userId) {
		FriendsPager pager = new FriendsPager(userId);
		pager.fetchPage();
		assertEquals(200, pager.statusCode);
		return pager.getUsers();
	}

	private static Vector texts(Tweet[] messages) {
		Vector texts = new Vector();
		for (int i = 0; i < messages.length; i++) {
			texts.addElement(messages[i].getText());
		}
		return texts;
	}

	@Test
	public void logsInSelectsTheUserAndLoadsEveryFriendsPage() throws Exception {
		login("alice", "wonderland");
		assertEquals("1001", AppState.getInstance().getSelected().getUserId());
		// five friends come in three cursor pages of two
		assertEquals(5, AppState.getInstance().getStatuses().length);
	}

	@Test
	public void refusesAWrongPasswordWith401() {
		LoginRequest request = new LoginRequest();
		request.setCredentials("alice", "rabbit");
		try {
			request.login();
			fail();
		} catch (Exception e) {
			assertEquals(401, request.errorCode);
		}
	}

	@Test
	public void postsAStatusThatShowsInTheHomeTimelineUntilDestroyed() throws Exception {
		login("alice", "wonderland");
		StatusUpdateRequest update = new StatusUpdateRequest("Tea & cake, 100% <good> caf\u00e9");
		update.send();
		assertEquals(200, update.statusCode);
		Status posted = homeTimeline()[0];
		assertEquals("Tea & cake, 100% <good> caf\u00e9", posted.getText());
		DestroyStatusRequest destroy = new DestroyStatusRequest(posted.getId());
		destroy.destroy();
		assertEquals(200, destroy.statusCode);
		assertFalse(posted.getId().equals(homeTimeline()[0].getId()));
	}

	@Test
	public void retweetsAndTakesARefusedRepeatAsDone() throws Exception {
		login("alice", "wonderland");
		RetweetRequest retweet = new RetweetRequest("2002");
		retweet.send();
		assertEquals(200, retweet.errorCode);
		assertEquals("RT @bob: Fixed the garden shed today.", homeTimeline()[0].getText());
		RetweetRequest again = new RetweetRequest("2002");
		again.send();
		assertEquals(200, again.errorCode);
	}

	@Test
	public void sendsADirectMessageToTheSentListAndTheRecipientsInbox() throws Exception {
		login("alice", "wonderland");
		DirectMessageRequest message = new DirectMessageRequest("See you at 5?", "1003");
		message.send();
		assertEquals(200, message.responseCode);
		SentMessagesRequest sent = new SentMessagesRequest();
		sent.fetchSentMessages();
		assertTrue(texts(sent.getMessages()).contains("See you at 5?"));
		login("carol", "singer");
		DirectMessagesLoader inbox = new DirectMessagesLoader();
		inbox.load();
		assertEquals(200, inbox.errorCode);
		assertTrue(texts(inbox.getMessages()).contains("See you at 5?"));
	}

	@Test
	public void loadsFollowersAcrossCursorPages() throws Exception {
		login("alice", "wonderland");
		FollowersLoader followers = new FollowersLoader("alice");
		followers.fetchNext();
		assertEquals(200, followers.statusCode);
		assertEquals(4, followers.getUsers().length);
	}

	@Test
	public void followsThenUnfollows() throws Exception {
		login("alice", "wonderland");
		FriendshipCreateRequest follow = new FriendshipCreateRequest("1007");
		follow.send();
		assertEquals(200, follow.statusCode);
		assertEquals(6, friendsOf("1001").length);
		DestroyFriendshipRequest unfollow = new DestroyFriendshipRequest("1007");
		unfollow.sendRequest();
		assertEquals(200, unfollow.responseCode);
		assertEquals(5, friendsOf("1001").length);
	}

	@Test
	public void showsAUserAndReportsAnUnknownOne() throws Exception {
		login("alice", "wonderland");
		UserInfoRequest show = new UserInfoRequest("1002");
		show.requestUser();
		assertEquals("bob", show.info.getScreenName());
		assertEquals("Bristol", show.info.getLocation());
		UserInfoRequest unknown = new UserInfoRequest("999");
		unknown.requestUser();
		assertEquals(404, unknown.status);
	}

	@Test
	public void searchesPeopleByName() throws Exception {
		login("alice", "wonderland");
		TimelineRequest search = new TimelineRequest("Singer");
		search.execute();
		assertEquals(200, search.statusCode);
		assertEquals(1, search.getUsers().length);
		assertEquals("carol", search.getUsers()[0].getScreenName());
	}

	@Test
	public void readsEachKindOfUpdateReply() throws Exception {
		String[] modes = {"no_update", "message", "yes_update", "blocking"};
		int[] results = {UpdateResponse.RESULT_NOUPDATE, UpdateResponse.RESULT_MESSAGE, UpdateResponse.RESULT_YESUPDATE,
				UpdateResponse.RESULT_YESUPDATE};
		for (int i = 0; i < modes.length; i++) {
			StandIn.setUpdate(modes[i]);
			UpdateResponse response = new UpdateChecker2(StandIn.updaterUrl()).requestUpdate(null);
			assertEquals(modes[i], results[i], response.result);
			assertEquals(modes[i], i == 3, response.blocking);
			assertEquals(modes[i], i >= 2, response.url.length() > 0);
			assertEquals(modes[i], i == 3 ? 5 : 7, response.messageType);
		}
	}
}
