package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * People search: users whose names match a term. statusCode holds the HTTP code on a non-200
 * reply and -1 when the reply cannot be parsed.
 */
public final class UserSearchRequest extends SignedHttpClient {
	/**
	 * Stays 200 only when the reply was 200 and every entry parsed.
	 */
	public int statusCode = 200;
	private TwitterUser[] users;

	public UserSearchRequest(String term) {
		params.put("q", term);
	}

	public final void execute() {
		get("http://api.twitter.com/1/users/search.json", this, SignedHttpClient.oauthParams, 60000);
	}

	public final void readResponse(HttpConnection connection, InputStream stream) throws IOException {
		// On a non-200 reply the body is not read and users stays null.
		if (connection.getResponseCode() != 200) {
			statusCode = connection.getResponseCode();
			return;
		}
		try {
			JsonArray array = new JsonArray(StreamUtil.readText(stream));
			users = new TwitterUser[array.size()];
			for (int i = 0; i < users.length; i++) {
				users[i] = new TwitterUser(array.get(i));
			}
		} catch (Exception e) {
			// users may already be allocated with some null slots, so callers must check
			// statusCode before using it.
			statusCode = -1;
		}
	}

	public final TwitterUser[] getUsers() {
		return users;
	}
}
