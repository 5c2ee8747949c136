package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class UserTimelineRequest extends SignedHttpClient {

    /**
     * Holds 200 until readResponse sees another code or fails to parse.
     */
    public int responseCode = 200;
    private Status[] statuses = null;

    /**
     * Params are cleared first, so each request sends only page 0 and the given user_id.
     */
    public UserTimelineRequest(String userId) {
        super.params.clear();
        super.params.put("page", "0");
        super.params.put("user_id", userId);
    }

    public final void fetchTimeline() {
        String url = "https://twitter.com/statuses/user_timeline.json";
        this.get(url, this, oauthParams, 30000);
    }

    /**
     * A non-200 status is stored, and an unparsable body sets -1. An empty array leaves statuses
     * null. An entry that fails to parse leaves a null slot.
     */
    public final void readResponse(HttpConnection connection, InputStream stream) throws IOException {
        int code = connection.getResponseCode();
        if(code != 200) {
            // The body is not read, so statuses stays null.
            this.responseCode = connection.getResponseCode();
        } else {
            String body = StreamUtil.readText(stream);

            JsonArray array;
            try {
                array = new JsonArray(body);
            } catch (Exception e) {
                this.responseCode = -1;
                array = null;
            }

            if(array != null && array.size() >= 1) {
                try {
                    int count = array.size();
                    this.statuses = new Status[count];

                    // A failing entry is skipped by the inner catch and the loop continues.
                    for(int i = 0; i < count; ++i) {
                        JsonObject item = array.get(i);

                        try {
                            Status tweet = new Status(item);
                            this.statuses[i] = tweet;
                        } catch (Exception ignored) {
                            ;
                        }
                    }

                } catch (Exception e) {
                    // statuses may already be allocated here, partly filled, while responseCode is
                    // -1.
                    this.responseCode = -1;
                }
            }
        }
    }

    /**
     * This may return null with responseCode 200 when the timeline is empty, and it may hold null
     * entries.
     */
    public final Status[] getStatuses() {
        return this.statuses;
    }
}
