package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public final class UpdateRequest implements ResponseHandler {
	
	/**
	 * Fixed at construction and used for every request.
	 */
	private String url;	
	private volatile boolean cancelled;
	private HttpClient connection;
	private UpdateResponse result;
	
	/**
	 * Leaves url null, while the other constructor rejects null.
	 */
	public UpdateRequest() {}
	
	public UpdateRequest(final String url) {
		if (url != null) {
			this.url = url;
		} else {
			throw new IllegalArgumentException("Update url can't be null");
		}
	}
	
	/**
	 * requests update information
	 * 
	 * @param details optional, can be null. if set, the request patches its params into this argument.
	 * the resulted hashtable is sent to the update service.
	 */
	public final UpdateResponse requestUpdate(Hashtable details) throws UpdateException {
		// A caller-supplied table is modified in place and keeps the added keys after the call.
		if (details == null) details = new Hashtable(6); 
		
		// Cleared at the start of each request, so an earlier cancel does not fail this one. A
		// cancel arriving before this line is lost.
		cancelled = false;		
		details.put("application", "mTweet");
		details.put("version", "1.31");
		details.put("build", "6860_372_8U9FA");

		details.put("agent", HttpClient.USER_AGENT);
		
		String lang;
		try {
			// An exception or a null locale leaves "language" out of the table.
			lang = System.getProperty("microedition.locale");
		} catch (Exception e) { lang = null; }
		if (lang != null) details.put("language", lang);
		
		details.put("applicationLocale", StringTable.getInputLocale().id);
		
		// A fresh response for each request, so readResponse never fills a previous result.
		result = new UpdateResponse();
		
		connection = new HttpClient();
		try {
			// The response is handed to readResponse on this object, which fills result; the 60000
			// timeout is in milliseconds.
			connection.doPost(null, url, details, null, this, 60000);
		} catch (Exception e) {
			// Any request failure is recorded as RESULT_ERROR instead of being thrown, so callers must
			// check the returned status.
			result.result = UpdateResponse.RESULT_ERROR;
		}
		finally {
			// Always closed and cleared, so a later cancel finds no connection to close.
			connection.close();
			connection = null;
		}
		
		// Set by cancel from another thread; a cancelled request throws even if a response
		// arrived.
		if (cancelled) throw new UpdateException();
					
		return result;
	}
	
	/**
	 * Asks the platform to open the URL. Returns 1 when the MIDlet must exit first for that, 2 when
	 * it need not, and 3 if the request throws.
	 */
	public static int openUrl(final String url) {
		try {
			return unnamed.App.openUrl(url) ? 1 : 2;
		} catch (Exception e) {
			return 3;
		}
	}

	public final void cancel() {
		cancelled = true;
		// Closing the live connection unblocks a pending request; errors are ignored because the
		// request thread handles its own cleanup.
		try { if (connection != null) connection.close(); } catch (Exception e) {}
	}

	public final void readResponse(HttpConnection conn, InputStream is) {
		// Fills the response created in requestUpdate, so this is only valid during a request.
		result.parse(is);
		
	}
}
