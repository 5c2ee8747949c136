package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/*** Performs a status-update request ***/
public final class StatusUpdateRequest extends SignedHttpClient {
  /*** HTTP status of the response, -1 if its body could not be parsed ***/
  public int statusCode = 200;

  /*** Creates a status-update request
   *
   * @param status - The status to be updated ***/
  public StatusUpdateRequest(String status) {
    // The status travels as an entry in the params table, which is cleared first so it is the
    // only entry.
    super.params.clear();
    params.put("status", status);
  }

  /*** Sends the status to Twitter ***/
  public final void send() {
    super.post("https://twitter.com/statuses/update.json", this, SignedHttpClient.oauthParams);
  }

  /*** Reads the response and parses it as a status ***/
  public final void readResponse(HttpConnection conn, InputStream stream) throws Exception {
    // A non-200 response records its code and skips the body.
    if (conn.getResponseCode() != 200) {
      statusCode = conn.getResponseCode();
      return;
    }
    String jsonText = StreamUtil.readText(stream);
    try {
      // The body is parsed only to check that it is valid; the result is discarded.
      new Status(new JsonObject(jsonText));
    } catch (Exception e) {
      statusCode = -1;
    }
  }
}
