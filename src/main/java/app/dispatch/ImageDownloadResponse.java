/*
 * Immutable outcome of one picture download. It holds the request it answers, an error or a
 * bitmap, and whether it was a cached redirect.
 */
package app.dispatch;

import android.graphics.Bitmap;

/** The outcome of an ImageDownloadRequest: the picture, or the error. */
public class ImageDownloadResponse {
    public final ImageDownloadRequest request;
    public final Exception error;
    public final boolean isCachedRedirect;
    public final Bitmap bitmap;

    public ImageDownloadResponse(ImageDownloadRequest request, Exception error, boolean isCachedRedirect, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.isCachedRedirect = isCachedRedirect;
        this.bitmap = bitmap;
    }
}
