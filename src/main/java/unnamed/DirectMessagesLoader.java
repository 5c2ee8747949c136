/*
 * Fetches up to 20 direct messages as JSON through a signed GET that is allowed up to 60 seconds,
 * then turns the response into DirectMessage objects. errorCode starts at 200, takes the HTTP
 * status when it is not OK, and becomes -1 when the JSON cannot be read. messages stays null after
 * a failure, becomes an empty array for an empty list, and otherwise has one slot per JSON entry.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class DirectMessagesLoader extends SignedHttpClient {
	
	private DirectMessage[] messages;
	
	public int errorCode;
	
	
	public DirectMessagesLoader() {
		super();
		
		errorCode = 200;
		
		// Clears inherited parameters so only count is sent with the request.
		params.clear();
		params.put("count", "20");
	}
	
	public final void load() {
		String url = "https://twitter.com/direct_messages.json";

		// Allow up to 60 seconds.
		super.get(url, this, SignedHttpClient.oauthParams, 60000);
	}
	
	public final void readResponse(HttpConnection connection, InputStream messageBody) throws IOException {
		if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
			errorCode = connection.getResponseCode();
			
			return;
		}
		
		String source = StreamUtil.readText(messageBody);
		
		// A short body such as "[]" or "[]\r\n" (four characters) counts as an empty list without
		// parsing.
		if (source.indexOf("[]") >= 0 && source.length() <= 4) {
			// There are no direct messages.
			messages = new DirectMessage[0];
			
			return;
		}
		
		JsonArray results = null;
		
		try {
			results = new JsonArray(source);
		} catch (Exception e) {
			results = null;
			
			errorCode = -1;
		}
		
		// A parsed but empty array returns with messages left as it was, not set to an empty
		// array.
		if (results == null || results.length() < 1) {
			// No messages found.
			return;
		}
		
		try {
			// Pull results out into an array.
			final int count = results.length();
			messages = new DirectMessage[count];
			
			for (int i=0; i < count; i++) {
				JsonObject messageData = results.get(i);
				
				// A malformed entry leaves its slot null, so callers of getMessages must skip null
				// elements.
				try {
					DirectMessage message = new DirectMessage(messageData);
					messages[i] = message;
				} catch (Exception e) {
					// Malformed message.
				}
			}
		} catch (Exception e) {
			errorCode = -1;
		}
	}
	
	public final DirectMessage[] getMessages() {
		return messages;
	}

}
