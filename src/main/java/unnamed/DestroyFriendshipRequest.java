package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * HTTP JSON request that destroys the friendship with a user. The response
 * is checked by {@link #readResponse(HttpConnection,InputStream)}, which sets
 * {@link #responseCode}.
 */
public final class DestroyFriendshipRequest extends SignedHttpClient  {

	/**
	 * The response code (> 0) or an internal error code (< 0).
	 */
	public int    responseCode       = 200;

	private String userId;

	/**
	 * Stores the user id and clears the params.
	 */
	public DestroyFriendshipRequest(String userId) {
		this.userId = userId;
		// Clears any params the base class may have set before this point.
		this.params.clear();
	}

	/**
	 * Prepares and runs the request by invoking {@link SignedHttpClient#post}.
	 */
	public final void sendRequest(){
		String url =  "http://twitter.com/friendships/destroy/" + userId + ".json";
		this.post(url, this, SignedHttpClient.oauthParams);
	}

	/**
	 * Reads the server response and sets {@link #responseCode} to an error code
	 * if it isn't equal to 200. The response body is parsed to check that
	 * it holds a valid status.
	 */
	public final void readResponse(HttpConnection connection, InputStream inputStream) throws IOException {
		// Any status other than 200 is stored as-is, and the body is not read.
		if(connection.getResponseCode()!= 200) {
			this.responseCode = connection.getResponseCode();
			return;
		}

		String jsonBody = StreamUtil.readText(inputStream);
		try {
			JsonObject json = new JsonObject(jsonBody);
			// The parsed status is discarded; building it only checks that the body is valid. On
			// failure responseCode becomes -1.
			new Status(json);
		}catch (Exception e){
			this.responseCode = -1;
			return;
		}
	}
}
