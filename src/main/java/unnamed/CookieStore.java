package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Keeps cookies by name only, so a cookie from another path or domain with the same name is
 * ignored rather than stored beside it.
 */
public final class CookieStore
{
    private Hashtable cookieTable;
    private String cookieUrl;
    
    public CookieStore() {
        this.cookieTable = new Hashtable(2);
        this.cookieUrl = null;
    }
    
    public final void setCookieUrl(final String url) {
        this.cookieUrl = url;
    }
    
    /**
     * Splits a combined Set-Cookie value at commas, then stores, replaces or deletes each cookie
     * by name.
     */
    public final void storeSetCookie(final String setCookieHeader) {
        if (setCookieHeader == null || setCookieHeader.length() == 0) {
            return;
        }
        // a comma starts a new cookie only when a name=value pair follows before the next ';'
        final IntArrayList list = new IntArrayList(5);
        for (int i = 0; i < setCookieHeader.length(); ++i) {
            final char c = setCookieHeader.charAt(i);
            if (c == ',') {
                // The scan starts at the comma itself. Commas inside values such as expiry dates
                // are followed by ';' before any '=', so they don't split.
                for (int j = i; j + 1 < setCookieHeader.length(); ++j) {
                    final char n = setCookieHeader.charAt(j + 1);
                    if (n == ';') {
                        break;
                    }
                    if (setCookieHeader.charAt(j) == '=') {
                        list.add(i);
                        // For example, "a=1, b=2" splits at the comma into "a=1" and " b=2".
                        break;
                    }
                }
            }
        }
        final String[] cookieHeaders = new String[list.getSize() + 1];
        int offset = 0;
        for (int k = 0; k < cookieHeaders.length - 1; ++k) {
            cookieHeaders[k] = setCookieHeader.substring(offset, list.getElement(k));
            offset = list.getElement(k) + 1;
        }
        cookieHeaders[list.getSize()] = setCookieHeader.substring(offset, setCookieHeader.length());
        for (int l = 0; l < cookieHeaders.length; ++l) {
            final String header = cookieHeaders[l];
            try {
                final Cookie cookie = new Cookie(this, header);
                final CookieStore store = this;
                if (store.cookieTable.containsKey(cookie.name)) {
                    final Cookie oldCookie = (Cookie)store.cookieTable.get(cookie.name);
                    // A replacement must match the old path. A null new domain matches any old
                    // domain.
                    if (cookie.path.equalsIgnoreCase(oldCookie.path) && (cookie.domain == null || cookie.domain.equalsIgnoreCase(oldCookie.domain))) {
                        // Max-Age "0" deletes the existing cookie.
                        if (cookie.maxAge != null && cookie.maxAge.equals("0")) {
                            store.cookieTable.remove(cookie.name);
                        }
                        else {
                            store.cookieTable.put(cookie.name, cookie);
                        }
                    }
                }
                else {
                    store.cookieTable.put(cookie.name, cookie);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    public final String buildCookieHeader(final HttpConnection connection) {
        String url = null;
        String path = null;
        if (this.cookieUrl != null) {
            try {
                // With a cookie URL set, host and path come from that URL instead of the request.
                // If opening it fails, the host stays null and the path is taken as the root.
                final HttpConnection urlConnection = (HttpConnection)Connector.open(this.cookieUrl);
                url = urlConnection.getHost();
                path = urlConnection.getFile();
                urlConnection.close();
            }
            catch (IOException e) {}
        }
        else {
            url = connection.getHost();
            path = connection.getFile();
        }
        if (path == null) {
            // A URL without a path, or a failed lookup, asks for the root path.
            path = "/";
        }
        final StringBuffer buff = new StringBuffer();
        final Enumeration cookies = this.cookieTable.elements();
        while (cookies.hasMoreElements()) {
            final Cookie cookie = (Cookie)cookies.nextElement();
            String cookieDomain;
            if ((cookieDomain = cookie.domain) != null && cookie.domain.length() > 1) {
                if (cookie.domain.startsWith(".")) {
                    // A leading dot is dropped so ".example.com" matches the host and its subdomains.
                    cookieDomain = cookie.domain.substring(1);
                }
            }
            // A cookie is sent when its path is a prefix of the request path and the host is its
            // domain or ends with a dot and its domain. Null path or domain matches everything; a
            // domain cookie is not sent when the host is unknown.
            if ((cookie.path == null || path.startsWith(cookie.path)) && (cookieDomain == null || url != null && (url.equals(cookieDomain) || url.endsWith("." + cookieDomain)))) {
                if (buff.length() > 0) {
                    buff.append("; ");
                }
                buff.append(cookie.name + "=" + cookie.value);
            }
        }
        return new String(buff);
    }
}
