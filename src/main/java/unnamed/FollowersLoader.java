package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * Loads up to three cursor pages of followers and joins them in one array.
 */
public final class FollowersLoader extends SignedHttpClient {
   public int        statusCode = 200;

   private TwitterUser[] users  = null;

   private long          nextCursor;
   private String        userId;
   private short         pageCount;

   public FollowersLoader(final String screenName) {
      super();
      this.pageCount = 0;
      this.nextCursor = -1L;
      this.userId = screenName;
      // On first call load the "-1" page and start from there
      this.setQuery(-1L, this.userId);
   }

   private void setQuery(final long cursor, final String screenName) {
      // Params are cleared first so the cursor from a previous page is never sent again.
      super.params.clear();
      super.params.put("cursor", "" + cursor);
      if (screenName != null) {
         super.params.put("user_id", "" + screenName);
      }
   }

   public final void fetchNext() {
      // pageCount goes up before sending, so the reply handler sees 1 for the first page.
      this.pageCount++;
      this.get("http://twitter.com/statuses/followers.json", this,
            SignedHttpClient.oauthParams, 30 * 1000);
   }

   public final void readResponse(final HttpConnection conn,
         final InputStream is) throws IOException {
      // A non-200 status is kept in statusCode and any users loaded so far are left as they were.
      if (conn.getResponseCode() != 200) {
         this.statusCode = conn.getResponseCode();
         return;
      }
      final String response = StreamUtil.readText(is);
      JsonArray ja = null;
      try {
         final JsonObject obj = new JsonObject(response);
         ja = obj.getArray("users");
         try {
            this.nextCursor = obj.getLong("next_cursor");
            obj.getLong("previous_cursor");
         } catch (final Exception e2) {
            // ignore cursor errors, the list itself is still usable
         }
      } catch (final Exception e) {
         this.statusCode = -1;
         ja = null;
      }

      // protect against null arrays
      if (ja == null) {
         this.users = null;
         // A reply with no users array counts as an error and drops any users loaded before.
         this.statusCode = -1; // error
         return;
      }

      if (ja.size() == 0) {
         // Check to see if at least one page has already
         // been loaded and is not zero-length
         if (!(this.pageCount <= 1 || this.users == null || this.users.length <= 0)) {
            return;
         }
         this.users = new TwitterUser[0];
         return;
      }
      // Get first 200 entries for display
      TwitterUser[] newTweets = null;
      try {
         final int size = ja.size();
         // Each page is capped at 200 entries, and entries that fail to parse stay null in the
         // array.
         newTweets = new TwitterUser[Math.min(size, 200)];
         for (int i = 0; i < size && i < 200; i++) {
            final JsonObject item = ja.getObject(i);
            try {
               newTweets[i] = new TwitterUser(item);
            } catch (final Exception e1) {
               // Just skip this item and continue.
            }
         }
      } catch (final Exception e) {
         this.statusCode = -1;
      }
      // Retrieve more pages up until the limit
      // of 3 pages
      if (this.nextCursor > 0 && this.pageCount < 3) {
         this.appendUsers(newTweets);
         // The page is appended before the next request, so getUsers shows partial results while
         // paging goes on.
         this.setQuery(this.nextCursor, this.userId);
         this.fetchNext();
      } else {
         this.appendUsers(newTweets);
      }
   }

   private void appendUsers(final TwitterUser[] users) {
      try {
         // The first page is kept as it is, and later pages are copied in after the existing
         // users.
         if (this.users == null) {
            this.users = users;
            return;
         }
         if (this.users.length <= 0 || users.length <= 0) {
            return;
         }
         final TwitterUser[] temp = new TwitterUser[users.length + this.users.length];
         for (int i = 0; i < this.users.length; i++) {
            temp[i] = this.users[i];
         }
         final int adjustment = this.users.length;
         this.users = null;
         for (int i = 0; i < users.length; i++) {
            temp[i + adjustment] = users[i];
         }
         this.users = temp;
      } catch (final Exception e) {
         // On failure only the newest page is kept.
         this.users = users;
      }
   }

   public final TwitterUser[] getUsers() {
      return this.users;
   }

}
