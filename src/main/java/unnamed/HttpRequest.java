/*
 * Holds an HTTP request's method, URL, added parameters and headers, and allows only GET or POST
 * as the method. Any query string stays inside the URL until it is needed: getBaseUrl drops
 * everything from the first '?', and getParameters parses what follows into a new table. That
 * table is separate from the one that addParameter fills.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Describes an HTTP request: method, URL and parameters
 */
public final class HttpRequest {
  private String url;
  private String method;
  private Hashtable parameters = new Hashtable();
  private Hashtable headers = new Hashtable();

  public final void setMethod(String method) {
    // equals is called on the literals, so a null method takes the else branch and is rejected
    // with "null" in the message.
    if("GET".equals(method) || "POST".equals(method)) {
      this.method = method;
    } else {
      throw new IllegalArgumentException(new StringBuffer().append("Invalid Http method: ").append(method).toString());
    }
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final void addParameter(String name, String value) {
    // Hashtable rejects null keys and values, so a null name or value throws NullPointerException.
    parameters.put(name, value);
  }

  public final String getMethod() {
    return method;
  }

  public final String getBaseUrl() {
    // url must be set first; a null url throws NullPointerException here and in getParameters.
    int i = url.indexOf('?');
    return i != -1 ? url.substring(0, i) : url;
  }

  /** Parses the query string of the URL */
  public final Hashtable getParameters() {
    // A fresh table on each call, so changes to the result do not touch the request; a repeated
    // name keeps its last value, e.g. "a=1&a=2" yields a -> 2.
    Hashtable parameters = new Hashtable();

    String s;
    int i = url.indexOf('?');
    s = i != -1 ? url.substring(i + 1, url.length()) : null;

    if(s != null) {
      String[] pairs = StringSplitter.split(s, '&');
      for(int j = 0; j < pairs.length; j++) {
        String[] pair = StringSplitter.split(pairs[j], '=');
        // A parameter without '=' has an empty value
        parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
      }
    }

    return parameters;
  }

  public final Hashtable getAddedParameters() {
    // Returns the live table, not a copy.
    return parameters;
  }

  public final void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public final Hashtable getHeaders() {
    return headers;
  }
}
