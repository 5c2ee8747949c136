/*
 * Downloads one image: fetch passes the URL and this object to the inherited getUnsigned,
 * readResponse decodes the response stream, and getImage returns the result.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ImageFetcher extends SignedHttpClient {

	private Image image;

	public final void fetch(String url) throws IOException {
		super.getUnsigned(url, this);
	}
	
	public final Image getImage() {
		return image;
	}

	public final void readResponse(HttpConnection conn, InputStream is) {
		try {
			image = Image.createImage(is);
		} catch (Exception e) {
			// Any decode error stores null, so getImage returns null both before a fetch and after
			// a failed one.
			image = null;
		}
	}
}
