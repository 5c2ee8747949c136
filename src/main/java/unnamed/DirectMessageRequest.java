/*
 * Posts a direct message to one user through the signed HTTP client; responseCode stays 200 on
 * success and takes the HTTP status on a non-OK reply.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class DirectMessageRequest extends SignedHttpClient {
  public int responseCode=200;
  
  public DirectMessageRequest(String text, String userId) {
    params.clear();
    params.put("text", text);
    params.put("user_id", userId); 
  }
  
  public final void send() {
    super.post("http://twitter.com/direct_messages/new.json", this, SignedHttpClient.oauthParams);    
  }
  
  public final void readResponse(HttpConnection conn, InputStream inputStream) throws IOException
  {    
    if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
      responseCode = conn.getResponseCode();
    }
    else
    {
      String body = StreamUtil.readText(inputStream);
      try 
      {
        JsonObject json = new JsonObject(body);
        // The Status is built only to check that the body parses; any exception sets responseCode
        // to -1.
        new Status(json);
      } 
      catch (Exception e) 
      {
        responseCode = -1;
      }
    } 
  }
}
