/*
 * Requests a user's profile with a GET carrying oauthParams and parses the JSON reply into a
 * TwitterUser. The id comes from the constructor argument or from AppState's selected account, and
 * resetParams makes it the sole user_id parameter.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import mobi.jalrevel.twitter.midlet.AppState;

public final class UserInfoRequest extends SignedHttpClient {
    public TwitterUser user;
    private String userId;
    /**
     * Starts at 200, so it reads as success until readResponse records an error code or -1.
     */
    public int status = 200;

    public UserInfoRequest(String id) {
        this.userId = id;
        this.resetParams(this.userId);
    }

    public UserInfoRequest() {
        this.userId = AppState.getInstance().getSelected().getUserId();
        this.resetParams(this.userId);
    }

    private void resetParams(String id) {
        super.params.clear();
        super.params.put("user_id", id);
    }

    public final void requestUser() {
        // Passes this object itself to get, along with oauthParams and a 60000 value.
        this.get("http://api.twitter.com/1/users/show.json", this, oauthParams, 60000);
    }

    /**
     * A response other than 200 is stored in status with no body read. A body that fails to parse
     * leaves user unset and sets status to -1.
     */
    public final void readResponse(HttpConnection connection, InputStream in) throws IOException {
        if (connection.getResponseCode() != 200) {
            this.status = connection.getResponseCode();
            return;
        }
        String json = StreamUtil.readText(in);
        try {
            JsonObject root = new JsonObject(json);
            this.user = new TwitterUser(root);
        } catch (Exception e) {
            this.status = -1;
        }
    }
}
