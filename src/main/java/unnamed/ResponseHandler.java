package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * Reads the reply of an HTTP request; the stream is null for a status other than 2xx.
 */
public interface ResponseHandler {

    /**
     * in must be checked for null before reading.
     */
    public void readResponse(HttpConnection connection, InputStream in) throws Exception;
}
