package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Base of the API requests. params holds the request parameters; every request goes through an
 * HttpClient aimed at the "Proxy-url" application property when that is set.
 */
public abstract class SignedHttpClient implements ResponseHandler {
	protected Hashtable params = new Hashtable();

	/** The consumer and token credentials, taken by initOAuthParams once a token is known. */
	public static Hashtable oauthParams;

	/**
	 * This needs a stored token, because getToken() is dereferenced. Each call replaces the table
	 * with the values read at that moment.
	 */
	public static void initOAuthParams() {
		AccountStore store = AccountStore.getInstance();
		oauthParams = new Hashtable();
		oauthParams.put("consumer_key", store.getConsumerKey());
		oauthParams.put("consumer_secret", store.getConsumerSecret());
		oauthParams.put("token", store.getToken().getToken());
		oauthParams.put("token_secret", store.getToken().getSecret());
	}

	/** Signed POST of the parameters as a form body. */
	protected final void post(String url, ResponseHandler handler, Hashtable oauth) {
		// POST always uses a 60000 timeout, while GET takes its timeout from the caller.
		newClient().doPost(AppState.getInstance().httpClient, url, params, sign("POST", url, oauth), handler, 60000);
	}

	/** Signed GET with the parameters in the query. */
	protected final void get(String url, ResponseHandler handler, Hashtable oauth, int timeout) {
		newClient().get(AppState.getInstance().httpClient, url, params, sign("GET", url, oauth), handler, timeout);
	}

	/** Unsigned GET without parameters, for images. */
	protected final void getUnsigned(String url, ResponseHandler handler) {
		// No signature, no parameters and no shared httpClient are passed.
		newClient().get(null, url, null, null, handler, 60000);
	}

	static HttpClient newClient() {
		// A new client is made for every request. getAppProperty returns null when Proxy-url is
		// absent from the descriptor.
		return new HttpClient(((MIDlet) App.getInstance()).getAppProperty("Proxy-url"));
	}

	/** The Authorization header over the method, the URL as given and every parameter. */
	private Hashtable sign(String method, String url, Hashtable oauth) {
		OAuthSigner signer = new OAuthSigner((String) oauth.get("consumer_key"));
		// The token goes in first and the request parameters follow, so both are part of the
		// signed parameter string.
		signer.setParameter("oauth_token", (String) oauth.get("token"));
		for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			signer.setParameter(key, (String) params.get(key));
		}
		// The signature base string is the method, the encoded URL and the encoded parameter
		// string joined by '&'. The URL is used as given, so any query in it is encoded into the
		// base rather than read as parameters.
		String base = method + '&' + UrlEncoder.encode(url) + '&' + UrlEncoder.encode(signer.toParameterString());
		String key = oauth.get("consumer_secret") + "&" + oauth.get("token_secret");
		// The signature is added only after the base is built, so it is not part of what it signs.
		signer.setParameter("oauth_signature", Base64.encode(OAuthSigner.hmacSha1(base, key)));
		Hashtable requestHeaders = new Hashtable();
		requestHeaders.put("Authorization", signer.toAuthHeader());
		return requestHeaders;
	}
}
