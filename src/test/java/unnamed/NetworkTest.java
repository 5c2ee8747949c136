package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request classes as the tasks use them, against the stand-in (signatures are checked there).
 * Login, timeline, post and delete, retweet, messages, friends and followers, follow, users/show
 * and search run in the job tests.
 */
public class NetworkTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Started once for the class; most tests here build their requests directly.
		Phone.start();
	}

	@Test
	public void aRefusedRepeatRetweetCountsAsDone() throws Exception {
		// Fresh data, so the first retweet of 2002 is accepted and the repeat is refused.
		StandIn.reset();
		LoginRequest login = new LoginRequest();
		login.setCredentials("alice", "wonderland");
		login.login();
		new RetweetRequest("2002").send();
		RetweetRequest again = new RetweetRequest("2002");
		again.send();
		// The refused repeat is reported as 200, the same as a success.
		assertEquals(200, again.errorCode);
	}

	@Test
	public void cookiesGoToTheirDomainOnlyAndAFailedUrlLookupStillBuildsTheHeader() throws Exception {
		CookieStore store = new CookieStore();
		store.storeSetCookie("a=1; Domain=example.com");
		store.setCookieUrl("http://www.example.com/x");
		assertEquals("a=1", store.buildCookieHeader(null));
		store.setCookieUrl("http://notexample.com/x");
		assertEquals("", store.buildCookieHeader(null));
		store.storeSetCookie("b=2");
		// An unparseable URL still yields a header: only the cookie without a domain, b=2, goes
		// into it.
		store.setCookieUrl("nosuch://x");
		assertEquals("b=2", store.buildCookieHeader(null));
	}

	@Test
	public void aWaitingAvatarLoadLoadsItselfWhenTheFirstLoadFails() throws Exception {
		String url = "http://a0.twimg.com/profile_images/1002/avatar.png";
		RemoteImageCache cache = new RemoteImageCache();
		final Hashtable entries = (Hashtable) Phone.field(cache, "entries");
		final String key = url + ",40,40,2";
		// A first load of the same avatar is under way; it fails after a while and drops its key.
		new CacheIndex(1).store(new CacheEntry(true), key, entries);
		// A daemon timer, so it cannot keep the JVM alive. After 1.5 s it drops the key and
		// getImage must then load the image itself instead of waiting on.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				CacheIndex.removeKey(key, entries);
			}
		}, 1500);
		assertNotNull(cache.getImage(url, 40, 40, (short) 2));
	}

	@Test
	public void readsEachKindOfUpdateReply() throws Exception {
		String[] modes = {"no_update", "message", "yes_update", "blocking"};
		// "blocking" reads as RESULT_YESUPDATE too; only it sets blocking, and only the last two
		// modes carry a URL.
		int[] results = {UpdateResponse.RESULT_NOUPDATE, UpdateResponse.RESULT_MESSAGE, UpdateResponse.RESULT_YESUPDATE,
				UpdateResponse.RESULT_YESUPDATE};
		for (int i = 0; i < modes.length; i++) {
			StandIn.setUpdate(modes[i]);
			UpdateResponse response = new UpdateRequest(StandIn.updaterUrl()).requestUpdate(null);
			assertEquals(modes[i], results[i], response.result);
			assertEquals(modes[i], i == 3, response.blocking);
			assertEquals(modes[i], i >= 2, response.url.length() > 0);
			assertEquals(modes[i], i == 3 ? 5 : 7, response.messageType);
		}
	}
}
