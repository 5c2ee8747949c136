/*
 * Checks the helpers in isolation: OAuthSigner against a known signature and header and against
 * the JCE HmacSHA1, JSON parsing and its errors, UrlEncoder, HtmlDecoder, LineReader and
 * StreamUtil across split reads, CalendarTime, KeyMap copying, and query and string splitting.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The standalone helpers the network jobs rest on: OAuth signing, JSON, URL encoding, entities, splitting. */
public class UtilityTest {

	// The published example of Twitter's "Creating a signature" guide
	@Test
	public void signsTheTwitterDocsExampleAndBuildsItsHeader() {
		OAuthSigner signer = new OAuthSigner("xvz1evFS4wEEPTGEFPHBog");
		signer.setParameter("oauth_nonce", "kYjzVBB8Y0ZFabxSWbWovY3uYSQ2pTgmZeNu2VS4cg");
		signer.setParameter("oauth_timestamp", "1318622958");
		signer.setParameter("oauth_token", "379629081-TrCcUDmFiGpMDrEGElAFRpVFFO2IwXVlP3tqZFKd");
		signer.setParameter("include_entities", "true");
		signer.setParameter("status", "Hello Ladies + Gentlemen, a signed OAuth request!");
		// The base string joins the method, the encoded URL and the encoded parameter string with
		// &.
		String base = "POST&" + UrlEncoder.encode("https://api.twitter.com/1.1/statuses/update.json") + "&"
				+ UrlEncoder.encode(signer.toParameterString());
		String key = "kAcSOqF21Fu85e7zjz7ZN2U4ZRhfV3WpwPAoE3Z7kBw&LswwdoUaIvS8ltyTt5jkRh4J50vUPVVHtR2YPi5kE";
		String signature = Base64.encode(OAuthSigner.hmacSha1(base, key));
		assertEquals("hCtSmYh+iHYCEqBWrE7C7hYmtUk=", signature);
		signer.setParameter("oauth_signature", signature);
		// The header holds only the oauth_ parameters, in name order, with the signature's + and =
		// encoded as %2B and %3D.
		assertEquals("OAuth oauth_consumer_key=\"xvz1evFS4wEEPTGEFPHBog\", "
				+ "oauth_nonce=\"kYjzVBB8Y0ZFabxSWbWovY3uYSQ2pTgmZeNu2VS4cg\", "
				+ "oauth_signature=\"hCtSmYh%2BiHYCEqBWrE7C7hYmtUk%3D\", oauth_signature_method=\"HMAC-SHA1\", "
				+ "oauth_timestamp=\"1318622958\", oauth_token=\"379629081-TrCcUDmFiGpMDrEGElAFRpVFFO2IwXVlP3tqZFKd\", "
				+ "oauth_version=\"1.0\"", signer.toAuthHeader());
	}

	@Test
	public void twoSignersInTheSameSecondUseDifferentNonces() {
		// Both headers are built within the same second, so only the nonce can make them differ.
		assertNotEquals(new OAuthSigner("key").toAuthHeader(), new OAuthSigner("key").toAuthHeader());
	}

	@Test
	public void hashesAKeyLongerThanABlockFirst() throws Exception {
		// The 73 character key is longer than SHA-1's 64 byte block, which HMAC hashes first; the
		// JCE Mac gives the expected bytes.
		String key = "a-consumer-secret-that-is-rather-long&and-a-token-secret-that-is-long-too";
		String base = "GET&http%3A%2F%2Fexample.com%2F&a%3D1";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		assertArrayEquals(mac.doFinal(base.getBytes("UTF-8")), OAuthSigner.hmacSha1(base, key));
	}

	@Test
	public void parsesAStatusWithANestedUser() throws Exception {
		// The id has 20 digits, past the range of a long, and followers_count is a quoted number.
		JsonObject status = new JsonObject("{\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\","
				+ "\"id\":12345678901234567890,\"text\":\"caf\\u00e9 \\\"hi\\\"\\n\\/ &amp;\",\"truncated\":false,"
				+ "\"in_reply_to_status_id\":null,\"entities\":{\"tags\":[]},"
				+ "\"user\":{\"id\":1001,\"screen_name\":\"alice\",\"followers_count\":\"42\",\"protected\":true}}\n");
		assertEquals("12345678901234567890", status.getString("id"));
		// The JSON escapes for é, quote, newline and slash are decoded, but &amp; stays as
		// written.
		assertEquals("caf\u00e9 \"hi\"\n/ &amp;", status.getString("text"));
		// A JSON null reads back through getString as the text null.
		assertEquals("null", status.getString("in_reply_to_status_id"));
		assertFalse(status.getBoolean("truncated"));
		JsonObject user = status.getObject("user");
		assertEquals(1001L, user.getLong("id"));
		assertEquals(42, user.getInt("followers_count"));
		assertTrue(user.getBoolean("protected"));
		assertEquals(0, status.getObject("entities").getArray("tags").size());
	}

	@Test
	public void rejectsMissingKeysWrongTypesAndBadSyntax() throws Exception {
		JsonObject object = new JsonObject("{\"a\":\"x\",\"b\":{}}");
		// A missing key or a value of the wrong kind gives ParseException, but an object asked for
		// as an array gives ClassCastException.
		assertThrows(ParseException.class, () -> object.getString("c"));
		assertThrows(ParseException.class, () -> object.getBoolean("a"));
		assertThrows(ClassCastException.class, () -> object.getArray("b"));
		// A trailing comma, a bare word, text after the array, an HTML page and an unclosed string
		// must all fail.
		assertThrows(ParseException.class, () -> new JsonObject("{\"a\":1,}"));
		assertThrows(ParseException.class, () -> new JsonObject("{\"a\":yes}"));
		assertThrows(ParseException.class, () -> new JsonArray("[1] x"));
		assertThrows(ParseException.class, () -> new JsonArray("<html>"));
		assertThrows(ParseException.class, () -> new JsonObject("{\"a\":\"open"));
	}

	@Test
	public void encodesReservedAndNonAsciiCharacters() {
		// Space becomes %20, ~ - . _ stay, * and + are escaped, é takes two UTF-8 bytes and €
		// three.
		assertEquals("a%20b%26c%3Dd%2F~-._%2A%2B%3F%C3%A9%E2%82%AC", UrlEncoder.encode("a b&c=d/~-._*+?\u00e9\u20ac"));
	}

	@Test
	public void decodesEntitiesAndKeepsUnknownOnes() {
		// One pass only, so &amp;amp; gives &amp;; decimal and hex references become A and B,
		// while &nbsp;, a lone & and &#xZZ; are kept.
		assertEquals("<b> &amp; \"x\" ' AB &nbsp; & alone &#xZZ;",
				HtmlDecoder.decode("&lt;b&gt; &amp;amp; &quot;x&quot; &apos; &#65;&#x42; &nbsp; & alone &#xZZ;"));
	}

	@Test
	public void readersGoOnPastChunkEnds() throws Exception {
		LineReader reader = new LineReader(new Reader() {
			String[] chunks = {"a\r", "\n", "b"};
			int next;
			public int read(char[] target, int offset, int length) {
				if (next == chunks.length) return -1;
				chunks[next].getChars(0, chunks[next].length(), target, offset);
				return chunks[next++].length();
			}
			public void close() {
			}
		}, (byte) 0);
		// CR and LF arrive in separate reads yet end one line, so readLine gives a and the next
		// read gives b.
		assertEquals("a", reader.readLine());
		assertEquals('b', reader.read());
		InputStream chunked = new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes()));
		// SequenceInputStream returns each source's bytes in separate reads, so readBytes must
		// keep reading to end of stream.
		assertArrayEquals("abcd".getBytes(), StreamUtil.readBytes(chunked));
	}

	@Test
	public void calendarTimeKeepsLongDelaysAndTodaysZoneOffset() throws Exception {
		// a tweet from 30 days ago, in zone 0
		Calendar then = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		then.setTime(new Date(CalendarTime.getMillisInZone(0) - 30 * 86400000L));
		// The field numbers are Calendar's DATE, MONTH, YEAR, HOUR_OF_DAY and MINUTE.
		CalendarTime time = new CalendarTime(then.get(5), then.get(2), then.get(1), then.get(11), then.get(12), 0);
		// Thirty days is 2,592,000,000 ms, beyond int range, and must come back whole.
		assertEquals(30, time.getDelayMillis() / 86400000L);
		// the default offset on a phone in a zone with daylight time, out of its season today
		TimeZone zone = null;
		String[] ids = TimeZone.getAvailableIDs();
		for (int i = 0; zone == null; i++) {
			TimeZone next = TimeZone.getTimeZone(ids[i]);
			zone = next.useDaylightTime() && !next.inDaylightTime(new Date()) ? next : null;
		}
		TimeZone host = TimeZone.getDefault();
		TimeZone.setDefault(zone);
		try {
			URL classes = CalendarTime.class.getProtectionDomain().getCodeSource().getLocation();
			// A null parent makes this loader define CalendarTime anew, so its static
			// defaultOffset is computed under the zone just set.
			Class fresh = Class.forName("unnamed.CalendarTime", true, new URLClassLoader(new URL[] { classes }, null));
			assertEquals(zone.getID(), zone.getOffset(System.currentTimeMillis()) / 3600000, fresh.getField("defaultOffset").getInt(null));
		} finally {
			TimeZone.setDefault(host);
		}
	}

	@Test
	public void keyMapCopyResolvesKeysAndValues() {
		KeyMap inner = new KeyMap();
		inner.put("b", "2");
		KeyMap map = new KeyMap();
		map.put((ValueSource) () -> "a", "1");
		map.put("inner", inner);
		// getValue copies the map, turning the ValueSource key into a and keeping the nested map
		// as a KeyMap that still holds b.
		KeyMap copy = (KeyMap) map.getValue();
		assertEquals("1", copy.get("a"));
		assertEquals("2", ((KeyMap) copy.get("inner")).get("b"));
	}

	@Test
	public void splitsOnTheGivenSeparator() {
		HttpRequest request = new HttpRequest();
		// The query splits on & only, so ; stays in b's value, and c without = maps to the empty
		// string.
		request.setUrl("https://api.twitter.com/oauth/access_token?a=1&b=x;y&c");
		Hashtable parameters = request.getParameters();
		assertEquals(3, parameters.size());
		assertEquals("x;y", parameters.get("b"));
		assertEquals("", parameters.get("c"));
		// Empty fields between and after separators are kept, so "a,,b," gives four parts.
		assertArrayEquals(new String[] {"a", "", "b", ""}, StringSplitter.split("a,,b,", ','));
	}
}
