/*
 * Checked exception for a failed image download; the byte-argument constructor ignores its
 * argument.
 */
package unnamed;

public final class ImageDownloadException extends Exception {
    public ImageDownloadException(byte b) {
        super("CacheException: Problema nel download dell immagine");
    }

    public ImageDownloadException() {
    }
}
