/*
 * Empty request type whose nested Callback is handed the finished ImageDownloadResponse.
 */
package app.dispatch;

/** A profile picture download; its Callback gets the response. */
public class ImageDownloadRequest {
    public interface Callback {
        void onCompleted(ImageDownloadResponse response);
    }
}
