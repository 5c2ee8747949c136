/*
 * Fetches the signed home timeline and turns the JSON reply into an array of statuses. The
 * constructor sets the query params. sendRequest passes this object as the response handler to the
 * base-class get, with 60000 as its last argument. readResponse records a non-200 HTTP code or -1
 * for an unparsable body in responseCode.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class HomeTimelineRequest extends SignedHttpClient {

	private Status[] statuses;

	public int responseCode = 200;
	
	/**
	 * Clearing first means page "0" and count "20" are the only params sent.
	 */
	public HomeTimelineRequest() {
		this.params.clear();
		this.params.put("page", "0");
		this.params.put("count",  "20");
	}

	public final void sendRequest () {
		this.get("http://twitter.com/statuses/home_timeline.json", this, SignedHttpClient.oauthParams, 60000);
	}
	
	public final void readResponse(HttpConnection connection, InputStream inputStream) throws IOException {
		JsonArray json = null;
		// On a non-200 reply the HTTP code is kept and statuses is left as it was.
		if(connection.getResponseCode()!=200) {
			this.responseCode = (connection.getResponseCode());
			return;
		}
		String jsonBody = StreamUtil.readText(inputStream);
		// A body of at most three characters starting with "[]", such as "[]\n", gives an empty
		// array instead of null.
		if(jsonBody.startsWith("[]") && jsonBody.length()<4){
			this.statuses = new Status[0];
			return;
		}
		try{
			json = new JsonArray(jsonBody);
		}catch (Exception e){
			responseCode = -1;
			json = null;
		}
		// After a parse failure, or an array with no elements, statuses keeps its earlier value,
		// which may be null.
		if (json == null || json.size() < 1) {
			return;
		}
		try {
			int jsonArraySize = json.size();
			statuses = new Status[jsonArraySize];
			for(int i = 0 ; i < jsonArraySize; i ++){
				JsonObject jsObject = json.get(i);
				// An element that fails to parse leaves a null slot, so callers may see null
				// entries.
				try{statuses[i] = new Status(jsObject);}
				catch (Exception e) { 	}
			}
		} catch(Exception e){
			responseCode = -1;
			return;
		}
	}

	/**
	 * Returns null until a read has produced an array.
	 */
	public final Status[] getStatuses() {
		return statuses;
	}
}
