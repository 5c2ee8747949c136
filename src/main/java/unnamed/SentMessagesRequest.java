/*
 * Requests the sent direct messages as JSON with signed HTTP and turns the response into
 * DirectMessage objects. fetchSentMessages passes this object to get along with the URL, so
 * readResponse handles the reply. readResponse sets responseCode or fills the array that
 * getMessages returns. responseCode stays 200 unless the server returns another status or parsing
 * fails, in which case it is -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class SentMessagesRequest extends SignedHttpClient {

    public int responseCode = 200;
    private DirectMessage[] messages;

    /**
     * Params start empty, so only the paging parameters go with the request: page 0 and 20
     * entries.
     */
    public SentMessagesRequest() {
        super.params.clear();
        super.params.put("page", "0");
        super.params.put("count", "20");
    }

    public final void fetchSentMessages() {
        String url = "https://twitter.com/direct_messages/sent.json";
        // oauthParams is passed as the third argument of the inherited get.
        this.get(url, this, oauthParams, 30000);
    }

    public final void readResponse(HttpConnection connection, InputStream stream) throws IOException {
        int code = connection.getResponseCode();
        if(code != 200) {
            // The status is read again from the connection rather than reused from code.
            this.responseCode = connection.getResponseCode();
        } else {
            String body;
            // An empty JSON array means there are no sent messages
            if((body = StreamUtil.readText(stream)).indexOf("[]") >= 0 && body.length() <= 4) {
                this.messages = new DirectMessage[0];
            } else {
                JsonArray array;
                try {
                    array = new JsonArray(body);
                } catch (Exception e) {
                    // With array null, the check below skips, and messages keeps its previous
                    // value, null on a fresh request.
                    array = null;
                    this.responseCode = -1;
                }

                // An array of size zero also skips this block.
                if(array != null && array.size() >= 1) {
                    try {
                        int count = array.size();
                        this.messages = new DirectMessage[count];

                        for(int i = 0; i < count; ++i) {
                            JsonObject item = array.get(i);

                            try {
                                DirectMessage message = new DirectMessage(item);
                                // An entry that fails to build leaves its slot null. Callers must
                                // skip nulls, and the other messages are still kept.
                                this.messages[i] = message;
                            } catch (Exception ignored) {
                                ;
                            }
                        }

                    } catch (Exception e) {
                        this.responseCode = -1;
                    }
                }
            }
        }
    }

    public final DirectMessage[] getMessages() {
        return this.messages;
    }
}
