/*
 * Fetches a user's friends list one page at a time through a signed GET and collects the results
 * into one TwitterUser array. The constructor and setParams put the cursor and user_id into the
 * shared params map. fetchPage passes this object as the response handler. readResponse parses
 * each reply and appends its users. While the reply gives a positive next_cursor and fewer than
 * three requests have been made, it sets the new cursor and calls fetchPage again itself. After
 * the last page it records, for the selected account only, whether the list was cut short.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Pages through the friends list of a user, keeping at most 200 users per page.
 */
public final class FriendsPager extends SignedHttpClient {

    /**
     * Kept so each follow-up page and the truncation check use the same user.
     */
    private String userId;
    /**
     * Stays 200 until a reply fails; then it holds the HTTP code of a non-OK reply, or -1 when the
     * body can't be parsed.
     */
    public int statusCode;
    private TwitterUser[] users;
    /**
     * Starts at -1. After a reply it holds next_cursor, and a positive value means more pages
     * exist.
     */
    private long nextCursor;
    /**
     * Counts fetchPage calls so chained fetches stop at three.
     */
    private short requestCount;

    public FriendsPager(String id) {
        users = null;
        nextCursor = -1L;
        requestCount = 0;
        statusCode = 200;
        userId = id;
        // A cursor of -1 asks for the first page.
        setParams(-1L, id);
    }

    private void setParams(long cursor, String user) {
        // Params are cleared first so no cursor or user from the previous page is sent again.
        super.params.clear();
        super.params.put("cursor", cursor + "");
        if (user != null) super.params.put("user_id", user + "");
    }

    public final void fetchPage() {
        // Counted before the request, so readResponse sees a total that includes this call.
        requestCount++;
        this.get("http://twitter.com/statuses/friends.json", this, SignedHttpClient.oauthParams, 30000);
    }

    public final void readResponse(HttpConnection connection, InputStream stream) throws IOException {
        if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
            statusCode = connection.getResponseCode();
            return;
        }

        String body = StreamUtil.readText(stream);
        JsonArray usersJson = null;
        try {
            JsonObject json = new JsonObject(body);
            usersJson = json.getArray("users");

            try {
                nextCursor = json.getLong("next_cursor");
                // The value is discarded, but if this lookup throws, the reply is treated as
                // failed.
                json.getLong("previous_cursor");
            }
            catch (Exception e) {
                usersJson = null;
                statusCode = -1;
            }


        }
        catch (Exception e) {
            usersJson = null;
            statusCode = -1;
        }
        // Any parse failure leaves users null, so getUsers reports failure as null.
        if (usersJson == null) {
            users = null;
            statusCode = -1;
            return;
        }
        if (usersJson.size() == 0) {
            // An empty later page keeps the users already gathered. An empty first page gives an
            // empty array, which tells "no friends" apart from failure.
            if (requestCount > 1 && users != null && users.length > 0) {
                return;
            }
            users = new TwitterUser[0];
            return;
        }
        TwitterUser[] newUsers = null;

        try {
            // Example: 250 users in a reply give a 200-slot array. Users that fail to parse leave
            // null slots.
            newUsers = new TwitterUser[Math.min(usersJson.size(), 200)];

            for (int i = 0; i < usersJson.size() && i < 200; i++) {
                JsonObject userJson = usersJson.getObject(i);
                try {
                    newUsers[i] = new TwitterUser(userJson);
                }
                catch (Exception e) {
                }
            }
        }
        catch (Exception e) {
            statusCode = -1;
        }

        // Example: reply 1 (count 1) and reply 2 (count 2) each append and fetch again. At reply 3
        // the count is 3, so the chain stops.
        if (nextCursor > 0 && requestCount < 3) {
            appendUsers(newUsers);
            setParams(nextCursor, userId);
            fetchPage();

            return;
        }
        else if (nextCursor > 0 && userId.equals(AppState.getInstance().getSelected().getUserId())) {
            AppState.getInstance().friendsTruncated = true;
        }
        else if (userId.equals(AppState.getInstance().getSelected().getUserId())) {
            AppState.getInstance().friendsTruncated = false;
        }

        // The final page is appended here; earlier pages were appended before each follow-up
        // fetch.
        appendUsers(newUsers);
    }

    /**
     * The first page becomes users as is. Later pages are copied after the existing users only
     * when both arrays are non-empty. Any exception while merging replaces users with page.
     */
    private void appendUsers(TwitterUser[] page) {

        try {
            if (users == null) {
                users = page;
            }
            else if (users.length > 0 && page.length > 0) {
                TwitterUser[] merged = new TwitterUser[page.length + users.length];
                for (int i = 0; i < users.length; i++) {
                    merged[i] = users[i];
                }

                int offset = users.length;
                users = null;
                for (int i = 0; i < page.length; i++) {
                    merged[i + offset] = page[i];
                }
                users = merged;
            }
        }
        catch (Exception x) {
            users = page;
        }
    }

    /**
     * Returns the internal array itself, or null after a failed reply.
     */
    public final TwitterUser[] getUsers() {
        return users;
    }
}
