/*
 * Opens HTTP connections wrapped in a CookieHttpConnection, and every wrapper gets this client and
 * the same CookieStore. storeCookies feeds Set-Cookie response headers into that store, and
 * setCookieUrl sets which host and path the store matches against.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class CookieHttpClient
{
    private CookieStore cookies;
    
    public CookieHttpClient() {
        this.cookies = new CookieStore();
    }
    
    public final HttpConnection open(final String url) {
        HttpConnection connection = null;
        try {
            if ((connection = (HttpConnection)Connector.open(url, Connector.READ_WRITE)) == null) {
                throw new IOException("Null Connection");
            }
            return new CookieHttpConnection(connection, this, this.cookies);
        }
        catch (Throwable t) {
            // A connection opened before the wrapper failed is closed first.
            try {
                if (connection != null) {
                    connection.close();
                }
            }
            catch (IOException e) {}
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Header indexes are scanned from 0 until getHeaderFieldKey returns null; the name check
     * ignores case, so each repeated Set-Cookie header is stored in order.
     */
    final void storeCookies(final HttpConnection connection) throws IOException {
        final CookieStore store = this.cookies;
        int i = 0;
        String key;
        while ((key = connection.getHeaderFieldKey(i)) != null) {
            if (key.equalsIgnoreCase("Set-Cookie")) {
                store.storeSetCookie(connection.getHeaderField(i));
            }
            i++;
        }
    }
    
    public final void setCookieUrl(final String url) {
        this.cookies.setCookieUrl(url);
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, because erasure makes
     * the cast a no-op; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T
    {
        throw (T)ex;
    }
}
