/*
 * Posts a signed retweet for one status and records the outcome in errorCode. It stays 200 by
 * default, takes the HTTP code for failures other than 403, or becomes -1 when the body does not
 * parse into a Status.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class RetweetRequest extends SignedHttpClient {
	public int errorCode = 200;
	private String statusId;

	public RetweetRequest( String statusId) {
		this.statusId = statusId;
		// Clears params inherited from the base client before this request is sent.
		super.params.clear();
	}

	public final void send() {
		super.post("http://api.twitter.com/1/statuses/retweet/"
				+ statusId + ".json", this, SignedHttpClient.oauthParams);
	}

	public final void readResponse(HttpConnection connection,
			InputStream stream) throws IOException {
		// A 403 returns early and leaves errorCode at its default.
		if (connection.getResponseCode() == 403) {
			return;
		}
		if (connection.getResponseCode() != 200) {
			errorCode = connection.getResponseCode(); 
			return;
		}
		final String s = StreamUtil.readText(stream);
		try {
			new Status(new JsonObject(s));
		} catch (Exception e) {
			errorCode = -1;
			return;
		}
	}
}
