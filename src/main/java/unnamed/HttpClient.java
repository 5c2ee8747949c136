/*
 * Performs blocking HTTP GET and form-encoded POST requests over the MIDP Generic Connection
 * Framework and hands each response to a ResponseHandler. A request can go through a proxy URL,
 * with the real target carried in a proxyto header, and can open its connection through a
 * CookieHttpClient. Each request schedules a one-shot timeout task on ThreadPool and follows 301,
 * 302 and 307 redirects by calling doGet again. Its finally block calls close(), which releases
 * the connection and stream fields that the request stored.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Blocking HTTP client for one request at a time; its connection and streams live in fields so the
 * timeout task and close can reach them.
 */
public final class HttpClient {
    /**
     * Sent as the User-Agent header of every request and set once in the static initializer at the
     * end of the class.
     */
    public static final String USER_AGENT;
    private HttpConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * When non-null, every request is opened to this URL instead of its target.
     */
    private String proxyUrl = null;
    /**
     * Holds the target of the latest proxied request and is written only when proxyUrl is set.
     */
    private String targetUrl = null;

    public HttpClient() {
    }

    /**
     * A null or empty proxyUrl leaves the client in direct mode, the same as the no-argument
     * constructor.
     */
    public HttpClient(String proxyUrl) {
        if (proxyUrl != null && proxyUrl.length() > 0) {
            this.proxyUrl = proxyUrl;
        }

    }

    /**
     * Closes the output stream, then the input stream, then the connection, each in its own try so
     * that a failure on one does not stop the rest. A field is set to null only when its close
     * returns normally, so calling again after a successful close does nothing. The method is
     * synchronized on this client.
     */
    public final synchronized void close() {
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Copies every entry onto the connection as a request header, and keys and values must be
     * Strings or the casts throw ClassCastException. This has to run while the connection is still
     * in its setup state, because MIDP accepts request properties only there.
     */
    private static void setRequestProperties(HttpConnection connection, Hashtable properties) throws IOException {
        Enumeration keys = properties.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            connection.setRequestProperty(key, (String) properties.get(key));
        }

    }

    /**
     * Joins the entries as key=value pairs, each side passed through UrlEncoder.encode, in the
     * Hashtable's enumeration order. Two entries give k1=v1&k2=v2, and an empty table gives an
     * empty string.
     */
    private static String buildQuery(Hashtable params) {
        StringBuffer buffer = new StringBuffer();
        Enumeration keys = params.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) params.get(key);
            buffer.append(UrlEncoder.encode(key));
            buffer.append('=');
            buffer.append(UrlEncoder.encode(value));
            // The separator is appended only when another pair follows, so it goes between pairs
            // and never at the end.
            if (keys.hasMoreElements()) {
                buffer.append('&');
            }
        }

        return new String(buffer);
    }

    /**
     * Checked exceptions from doGet are thrown on unchanged through rethrow, so callers receive
     * them without a throws clause.
     */
    public final void get(CookieHttpClient cookieClient, String url, Hashtable params, Hashtable headers, ResponseHandler handler, int timeout) {
        try {
            this.doGet(cookieClient, url, params, headers, null, null, handler, timeout);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * body and contentType are null for a plain GET and are passed on unchanged when a redirect
     * recurses. When the caller passed a headers table, a redirect puts a Referer entry into that
     * same table.
     */
    private void doGet(CookieHttpClient cookieClient, String url, Hashtable params, Hashtable headers, byte[] body, String contentType, ResponseHandler handler, int timeout) throws Exception {
        Hashtable requestHeaders = headers;
        if (this.proxyUrl != null) {
            // Send through the proxy, naming the real target in the "proxyto" header
            this.targetUrl = new String(url);
            // The caller's headers are copied into a new table so that adding proxyto leaves the
            // caller's Hashtable unchanged. The 5 is only an initial capacity.
            requestHeaders = new Hashtable(5);
            if (headers != null && headers.size() > 0) {
                Enumeration keys = headers.keys();

                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    requestHeaders.put(key, headers.get(key));
                }
            }

            requestHeaders.put("proxyto", this.targetUrl);
            url = this.proxyUrl;
            // The cookie client is given the real target, because the connection itself is opened
            // to the proxy.
            if (cookieClient != null) {
                cookieClient.setCookieUrl(this.targetUrl);
            }
        }

        // This runs after the proxy swap, so the query string goes onto the proxy URL while
        // proxyto carries the target without it. For example, params {id: 7} through proxy P open
        // P?id=7.
        if (params != null && params.size() > 0) {
            url = url + '?' + buildQuery(params);
        }

        // The connection opens through the cookie client when one is given, and otherwise directly
        // with Connector.open.
        if (cookieClient != null) {
            this.connection = cookieClient.open(url);
        } else {
            this.connection = (HttpConnection) Connector.open(url);
        }

        // Headers are set before sendRequest, because opening the output stream ends the setup
        // state.
        if (requestHeaders != null) {
            setRequestProperties(this.connection, requestHeaders);
        }

        SendTimeoutTask timeoutTask;
        // The task receives this client and is scheduled once after timeout. It is cancelled in
        // the finally block, and also before a redirect is followed.
        ThreadPool.scheduleOnce(timeoutTask = new SendTimeoutTask(this), timeout);

        try {
            this.sendRequest("GET", this.connection, body, contentType);
            int responseCode;
            // getResponseCode completes the request and blocks until the status arrives. A 2xx
            // code opens the body stream and passes it to the handler; the stream is stored in a
            // field so that close() can release it.
            if ((responseCode = this.connection.getResponseCode()) >= 200 && responseCode < 300) {
                this.inputStream = ((InputConnection) this.connection).openInputStream();
                handler.readResponse(this.connection, this.inputStream);
            } else if (responseCode != 301 && responseCode != 302 && responseCode != 307) {
                if (responseCode >= 400) {
                    handler.readResponse(this.connection, null);
                } else {
                    handler.readResponse(this.connection, null);
                }
            } else {
                // Follow the redirect, passing the current URL as referer
                timeoutTask.cancel();
                String location = this.connection.getHeaderField("location");
                if (headers == null) {
                    headers = new Hashtable();
                }

                // url is the address that was actually opened, so through a proxy the Referer is
                // the proxy URL plus any query.
                headers.put("Referer", url);
                // Releases this connection before the recursive call stores a new one in the same
                // fields.
                this.close();
                // Params are not sent again. The Location value is used as the new URL and goes
                // through the proxy again when one is set.
                this.doGet(cookieClient, location, null, headers, body, contentType, handler, timeout);
            }

        } catch (Exception e) {
            throw e;
        } finally {
            // This runs on success, failure and redirect alike. After a redirect the inner call
            // has already nulled the fields, so this close does nothing.
            this.close();
            timeoutTask.cancel();
        }

    }

    /**
     * Sends params as a UTF-8 form body with a timeout of 60000 ms.
     */
    public final void post(CookieHttpClient cookieClient, String url, Hashtable params, Hashtable headers, ResponseHandler handler) {
        this.doPost(cookieClient, url, params, headers, handler, 60000);
    }

    /**
     * Follows the same flow as doGet, but params become the request body instead of a query
     * string. Any Throwable is rethrown unchecked through rethrow.
     */
    public final void doPost(CookieHttpClient cookieClient, String url, Hashtable params, Hashtable headers, ResponseHandler handler, int timeout) {
        try {
            Hashtable requestHeaders = headers;
            if (this.proxyUrl != null) {
                // Send through the proxy, naming the real target in the "proxyto" header
                this.targetUrl = new String(url);
                requestHeaders = new Hashtable(5);
                if (headers != null && headers.size() > 0) {
                    Enumeration keys = headers.keys();

                    while (keys.hasMoreElements()) {
                        String key = (String) keys.nextElement();
                        requestHeaders.put(key, headers.get(key));
                    }
                }

                requestHeaders.put("proxyto", this.targetUrl);
                url = this.proxyUrl;
                if (cookieClient != null) {
                    cookieClient.setCookieUrl(this.targetUrl);
                }
            }

            // body stays null when params is null. An empty table yields zero bytes, and
            // sendRequest then writes no body and sets no Content-Type.
            byte[] body = null;
            if (params != null) {
                body = buildQuery(params).getBytes("UTF-8");
            }

            if (cookieClient != null) {
                this.connection = cookieClient.open(url);
            } else {
                this.connection = (HttpConnection) Connector.open(url);
            }

            if (requestHeaders != null) {
                setRequestProperties(this.connection, requestHeaders);
            }

            ReceiveTimeoutTask timeoutTask;
            ThreadPool.scheduleOnce(timeoutTask = new ReceiveTimeoutTask(this), timeout);

            try {
                this.sendRequest("POST", this.connection, body, "application/x-www-form-urlencoded; charset=UTF-8");
                int responseCode;
                if ((responseCode = this.connection.getResponseCode()) >= 200 && responseCode < 300) {
                    this.inputStream = ((InputConnection) this.connection).openInputStream();
                    handler.readResponse(this.connection, this.inputStream);
                } else if (responseCode != 301 && responseCode != 302 && responseCode != 307) {
                    if (responseCode >= 400) {
                        handler.readResponse(this.connection, null);
                    } else {
                        handler.readResponse(this.connection, null);
                    }
                } else {
                    // Follow the redirect with a GET, passing the current URL as referer
                    timeoutTask.cancel();
                    String location = this.connection.getHeaderField("location");
                    if (headers == null) {
                        headers = new Hashtable();
                    }

                    headers.put("Referer", url);
                    this.close();
                    // The form body is not passed on, so the redirected request carries no data.
                    this.doGet(cookieClient, location, null, headers, null, null, handler, timeout);
                }

            } catch (Exception e) {
                throw e;
            } finally {
                timeoutTask.cancel();
                this.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the fixed headers and the method while the connection is still in setup state, then
     * writes the body if there is one. Accept-Encoding is sent with an empty value. Accept-Charset
     * falls back to UTF-8 only when the caller's headers did not set one.
     */
    private void sendRequest(String method, HttpConnection connection, byte[] body, String contentType) throws Exception {
        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setRequestProperty("Accept-Encoding", "");
        connection.setRequestMethod(method);
        if (connection.getRequestProperty("Accept-Charset") == null) {
            connection.setRequestProperty("Accept-Charset", "UTF-8");
        }

        if (body != null && body.length > 0) {
            // Content-Type is set only when there is a non-empty body, and before
            // openOutputStream, since headers can no longer change after that call.
            connection.setRequestProperty("Content-Type", contentType);

            try {
                this.outputStream = ((OutputConnection) connection).openOutputStream();
                this.outputStream.write(body);
                this.outputStream.flush();
                // Closing the stream here finishes the body. The field stays set, and close()
                // later closes it again inside its try.
                this.outputStream.close();
            } catch (Exception e) {
                throw e;
            }
        }

    }

    // Throws the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...), so the compiler sees
        // that path end.
        throw (T) thrown;
    }

    static {
        String userAgent;
        // Reads the User-Agent attribute of the running MIDlet. When that attribute is absent, a
        // generic MIDP 2.0 / CLDC 1.0 profile string is used instead.
        if ((userAgent = ((MIDlet) App.getInstance()).getAppProperty("User-Agent")) == null) {
            userAgent = "Profile/MIDP-2.0 Configuration/CLDC-1.0";
        }

        USER_AGENT = userAgent;
    }
}
