/*
 * Holds one status parsed from a JsonObject. id, HTML-decoded text and created_at are required.
 * The relative timestamp and the author are derived, and the other fields are only read to probe
 * them. A failure among the required fields becomes an exception thrown unchecked through rethrow.
 */
package unnamed;

public final class Status {

    private String createdAt;
    private String timestamp;
    private String id;
    private String text;
    private TwitterUser user;

    public final void setText(String text) {
        this.text = text;
    }

    public Status() {
        text = "";
    }

    public Status(JsonObject json) {
        try {
            try {
                id = json.getString("id");
                text = HtmlDecoder.decode(json.getString("text"));
                createdAt = json.getString("created_at");
                try {
                    // An unparsable date falls back to formatting a fresh CalendarTime instead of
                    // failing the whole status.
                    timestamp = TimeFormatter.formatRelativeTime(StreamUtil.parseHttpDate(createdAt));
                } catch (Exception e) {
                    timestamp = TimeFormatter.formatRelativeTime(new CalendarTime());
                }
            } catch (Exception e) {

                throw new Exception("Unable to get user id or text");
            }

            try {
                json.getBoolean("truncated");
                json.getString("in_reply_to_status_id");
                json.getString("in_reply_to_user_id");
                json.getBoolean("favorited");
                json.getString("in_reply_to_screen_name");
            } catch (Exception e) {
            }

            try {
                // A missing or malformed user leaves user null.
                JsonObject userJson = json.getObject("user");
                user = new TwitterUser(userJson);

            } catch (Exception e) {
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    public final String getTimestamp() {

        if (timestamp == null || timestamp.equals("null")) {
            return "";
        }
        return timestamp;
    }

    public final String getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    public final TwitterUser getUser() {
        return user;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so a checked exception passes
        // through without a throws clause. The return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
