/*
 * Wraps another HttpConnection and forwards every call to it, adding cookie handling on both sides
 * of the exchange. The constructor puts a Cookie request header built by the store onto the
 * wrapped connection. The first response-side call (response code or message, header fields,
 * dates, input streams) passes the wrapped connection once to the client's storeCookies. Setters,
 * URL parts, content type, encoding and length, output streams and close never trigger storing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * Wraps an HttpConnection, sending and storing HTTP cookies.
 */
final class CookieHttpConnection implements HttpConnection {

	/**
	 * The wrapped connection; all state and I/O live here, and the wrapper keeps only the
	 * stored-cookies flag.
	 */
	private HttpConnection connection = null;

	/**
	 * Receives the connection in storeCookies once response headers are being read; despite its
	 * name it holds the client, not the CookieStore.
	 */
	private CookieHttpClient cookieStore = null;
	
	/**
	 * Set only after storeCookies returns normally, so a call that throws leaves it false and the
	 * next response-side call tries again.
	 */
	private boolean cookiesStored = false;

	
	/**
	 * Create the CookieHttpConnection
	 * 
	 * @param conn the connection to be used.
	 * @param client the client for the connection.
	 * @param store the client storage.
	 */
	public CookieHttpConnection(HttpConnection conn,
			CookieHttpClient client, CookieStore store) throws IOException {
		connection = conn;
		cookieStore = client;
		
		// With a null store no Cookie header is added, but cookies are still stored from the
		// response later.
		if (store != null) {
			// Set in the constructor so the header is in place before the caller opens any stream
			// or reads the response, while request properties can still be changed.
			setRequestProperty("Cookie",
					store.buildCookieHeader(conn));
		}
	}
	
	/**
	 * Store cookies.
	 */
	private void storeCookies() throws IOException {
		// Many getters call this, and the flag keeps the client from seeing the same response more
		// than once per connection.
		if (cookiesStored == false) {
			cookieStore.storeCookies(connection);
			cookiesStored = true;
		}
	}

	public void setRequestProperty(String key, String value) throws IOException {
		connection.setRequestProperty(key, value);
	}

	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	public String getURL() {
		return connection.getURL();
	}

	/**
	 * Every response-side getter calls storeCookies before delegating, so whichever is read first
	 * still has the cookies captured.
	 */
	public String getResponseMessage() throws IOException {
		storeCookies();
		return connection.getResponseMessage();
	}

	public int getResponseCode() throws IOException {
		storeCookies();
		return connection.getResponseCode();
	}

	public String getRequestProperty(String key) {
		return connection.getRequestProperty(key);
	}

	public String getRequestMethod() {
		return connection.getRequestMethod();
	}

	public String getRef() {
		return connection.getRef();
	}

	public String getQuery() {
		return connection.getQuery();
	}

	public String getProtocol() {
		return connection.getProtocol();
	}

	public int getPort() {
		return connection.getPort();
	}

	public long getLastModified() throws IOException {
		storeCookies();
		return connection.getLastModified();
	}

	public String getHost() {
		return connection.getHost();
	}

	public String getHeaderFieldKey(int n) throws IOException {
		storeCookies();
		return connection.getHeaderFieldKey(n);
	}

	public int getHeaderFieldInt(String name, int def) throws IOException {
		storeCookies();
		return connection.getHeaderFieldInt(name, def);
	}

	public long getHeaderFieldDate(String name, long def) throws IOException {
		storeCookies();
		return connection.getHeaderFieldDate(name, def);
	}

	public String getHeaderField(int n) throws IOException {
		storeCookies();
		return connection.getHeaderField(n);
	}

	public String getHeaderField(String name) throws IOException {
		storeCookies();
		return connection.getHeaderField(name);
	}

	public String getFile() {
		return connection.getFile();
	}

	public long getExpiration() throws IOException {
		storeCookies();
		return connection.getExpiration();
	}

	public long getDate() throws IOException {
		storeCookies();
		return connection.getDate();
	}

	/**
	 * Not guarded by storeCookies, so reading only type, encoding or length never stores cookies.
	 */
	public String getType() {
		return ((ContentConnection) connection).getType();
	}

	public String getEncoding() {
		return ((ContentConnection) connection).getEncoding();
	}

	public long getLength() {
		return ((ContentConnection) connection).getLength();
	}

	public InputStream openInputStream() throws IOException {
		storeCookies();
		return ((InputConnection) connection).openInputStream();
	}

	public DataInputStream openDataInputStream() throws IOException {
		storeCookies();
		return ((InputConnection) connection).openDataInputStream();
	}

	public void close() throws IOException {
		((Connection) connection).close();
	}

	/**
	 * Output streams are request-side, so nothing is stored when they open.
	 */
	public OutputStream openOutputStream() throws IOException {
		return ((OutputConnection) connection).openOutputStream();
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return ((OutputConnection) connection).openDataOutputStream();
	}

}
