/*
 * Holds a single shared set of consumer credentials, user login and access token, and builds a
 * signed xAuth request for an access token. getInstance creates the shared instance on first use.
 * requestAccessToken checks and stores the credentials and builds a POST request. It then copies
 * the request's parameters and headers into an OAuthSigner, signs them with HMAC-SHA1 and attaches
 * the result as an Authorization header. The request is returned unsent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class AccountStore {

    private String consumerKey;
    private String consumerSecret;
    private String username;
    private String password;
    private OAuthToken token;

    private static AccountStore instance;

    public final OAuthToken getToken() {
        return token;
    }

    public final void setToken(OAuthToken tok) {
        this.token = tok;
    }

    public static AccountStore getInstance() {
        if (instance == null)
            instance = new AccountStore();
        return instance;
    }

    public final String getConsumerKey() {
        return consumerKey;
    }

    public final String getConsumerSecret() {
        return consumerSecret;
    }

    public final void setConsumer(String key, String secret) {
        this.consumerKey = key;
        this.consumerSecret = secret;
    }

    public final synchronized HttpRequest requestAccessToken(
            String key, String secret, String user, String pass) {

        // The key is trimmed inside the condition, so the trimmed value is what gets stored, and a
        // key of only spaces is rejected.
        if ((key == null) || (key = key.trim()).length() == 0)
            throw new IllegalArgumentException("Consumer key must not be empty/null");

        if ((secret == null) || (secret = secret.trim()).length() == 0)
            throw new IllegalArgumentException("Consumer secret must not be empty/null");

        this.consumerKey = key;
        this.consumerSecret = secret;
        // user and pass are stored as given, with no trim or empty check.
        this.username = user;
        this.password = pass;

        HttpRequest req = new HttpRequest();
        req.setUrl("https://api.twitter.com/oauth/access_token");
        req.setMethod("POST");
        req.addParameter("x_auth_mode", "client_auth");
        req.addParameter("x_auth_username", this.username);
        req.addParameter("x_auth_password", this.password);

        OAuthSigner signer = new OAuthSigner(this.consumerKey);

        String method = UrlEncoder.encode(req.getMethod(), "UTF-8");
        String uri = UrlEncoder.encode(req.getBaseUrl(), "UTF-8");
        // Parameters, added parameters and headers all go into the signer before the signature
        // base is built. oauth_signature is set only afterwards, so it is not part of the signed
        // text.
        addParams(signer, req.getParameters());
        addParams(signer, req.getAddedParameters());
        addParams(signer, req.getHeaders());

        // The parameter string is percent-encoded again as a whole, so it becomes the third part
        // of "METHOD&URL&PARAMS".
        String query = UrlEncoder.encode(signer.toParameterString(), "UTF-8");
        String signatureBase = new StringBuffer().append(method).append('&').append(uri).append('&').append(query).toString();

        // xAuth signs with the consumer secret and an empty token secret.
        String signingKey = new StringBuffer().append(this.consumerSecret).append('&').append("").toString();

        signer.setParameter("oauth_signature", Base64.encode(OAuthSigner.hmacSha1(signatureBase, signingKey)));
        req.addHeader("Authorization", signer.toAuthHeader());
        return req;
    }

    /**
     * Copies each key/value pair of the table into the signer. Both are cast to String, so any
     * other type throws ClassCastException.
     */
    private static void addParams(OAuthSigner signer, Hashtable params) {
        Enumeration enm = params.keys();
        while (enm.hasMoreElements()) {
            String name = (String) enm.nextElement();
            String value = (String) params.get(name);
            signer.setParameter(name, value);
        }
    }
}
