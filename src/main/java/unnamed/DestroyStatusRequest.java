/*
 * Deletes one status by posting a signed request to the destroy endpoint for the stored id, then
 * records the outcome in statusCode: 200 on success, the server's code on a non-200 reply, and -1
 * when a 200 body fails to parse.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class DestroyStatusRequest extends SignedHttpClient {
  public int statusCode;
  private String statusId;

  public DestroyStatusRequest(String statusId) {
    this.statusCode = 200;
    this.statusId = statusId;
    // Inherited params are cleared so nothing from earlier requests is sent.
    super.params.clear();
  }

  public final void destroy() {
    super.post("https://twitter.com/statuses/destroy/" + this.statusId + ".json", this, SignedHttpClient.oauthParams);
  }

  public final void readResponse(HttpConnection connection, InputStream stream) throws IOException {
    if(connection.getResponseCode() != 200) {
      this.statusCode = connection.getResponseCode();
    } else {
      String text = StreamUtil.readText(stream);

      try {
        // The parsed Status is discarded; it is built only to check that the body is a well-formed
        // status.
        new Status(new JsonObject(text));
      } catch (Exception e) {
        this.statusCode = -1;
      }

    }
  }
}
