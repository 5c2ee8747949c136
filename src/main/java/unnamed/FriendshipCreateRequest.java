/*
 * Sends a signed POST to the friendship-create URL for one user id and records the outcome in
 * statusCode. statusCode starts at 200. It takes the HTTP code when that code is not 200, and
 * becomes -1 when a 200 body cannot be parsed as a Status.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class FriendshipCreateRequest extends SignedHttpClient {
    public int statusCode = 200;
    private String userId;

    public FriendshipCreateRequest(String targetUserId) {
	this.userId = targetUserId;
	this.params.clear();
    }

    public final void send() {
	String url = new StringBuffer()
			    .append(
				"https://twitter.com/friendships/create/")
			    .append(this.userId).append(".json").toString();
	super.post(url, this, SignedHttpClient.oauthParams);
    }

    public final void readResponse(HttpConnection conn, InputStream input)
	throws IOException {
	int code = conn.getResponseCode();
	if (code != 200) {
	    this.statusCode = code;
	} else {
	    String jsonText = StreamUtil.readText(input);
	    try {
		// The parsed Status is discarded; parsing only checks that the body is valid.
		new Status(new JsonObject(jsonText));
	    } catch (Exception e) {
		this.statusCode = -1;
	    }
	}
    }
}
