package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Signs in with user name and password (xAuth): trades them for an access token, then selects the
 * user and loads the friends list as SignInTask does for a saved token. errorCode holds the HTTP
 * code of a refused step and -1 for a reply that cannot be read.
 */
public final class LoginRequest implements ResponseHandler {
	public int errorCode = 200;
	private String user;
	private String password;
	private String userId;

	public final void setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Throws when any step fails. */
	public final void login() throws Exception {
		// Reset first so a failure from an earlier call does not fail this one.
		errorCode = 200;
		HttpRequest req = AccountStore.getInstance().requestAccessToken("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", user, password);
		// Passing this makes readResponse the handler, which sets errorCode and userId; the check
		// below needs that done when doPost returns.
		SignedHttpClient.newClient().doPost(AppState.getInstance().httpClient, req.getBaseUrl(), req.getAddedParameters(), req.getHeaders(), this, 60000);
		if (errorCode != 200) {
			throw new Exception("Access token: " + errorCode);
		}
		// Runs after readResponse has stored the new token, ahead of the user and friends
		// requests.
		SignedHttpClient.initOAuthParams();
		UserInfoRequest info = new UserInfoRequest(userId);
		info.requestUser();
		// errorCode takes each step's status, so the field and the thrown message agree.
		if ((errorCode = info.status) != 200) {
			throw new Exception("User: " + errorCode);
		}
		AppState.getInstance().setSelected(info.user);
		FriendsPager friends = new FriendsPager(userId);
		friends.fetchPage();
		if ((errorCode = friends.statusCode) != 200) {
			throw new Exception("Friends: " + errorCode);
		}
		AppState.getInstance().setFriends(friends.getUsers());
	}

	/** Reads the form reply oauth_token=..&oauth_token_secret=..&user_id=..&screen_name=.. */
	public final void readResponse(HttpConnection connection, InputStream in) throws Exception {
		// A refused reply keeps its HTTP code and the body is not read.
		if (connection.getResponseCode() != 200) {
			errorCode = connection.getResponseCode();
			return;
		}
		String token = null;
		String secret = null;
		String[] pairs = StringSplitter.split(StreamUtil.readText(in).trim(), '&');
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = StringSplitter.split(pairs[i], '=');
			// Other keys such as screen_name are ignored, and a repeated key overwrites the
			// earlier value.
			if (pair[0].equals("oauth_token")) token = pair[1];
			else if (pair[0].equals("oauth_token_secret")) secret = pair[1];
			else if (pair[0].equals("user_id")) userId = pair[1];
		}
		try {
			// An IllegalArgumentException here sets errorCode to -1, so login throws after doPost.
			AccountStore.getInstance().setToken(new OAuthToken(token, secret));
		} catch (IllegalArgumentException e) {
			errorCode = -1;
		}
	}
}
