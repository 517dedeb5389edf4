/*
 * Loads images for views. from gives a manager, load gives a Request for a URL or a resource id,
 * and into or preload runs it. URL requests go through fetch, which answers from a shared
 * in-memory cache or downloads and decodes on a new thread. It then posts the bitmap to the main
 * thread. Resource ids are set on the view directly, with no cache or thread.
 */
package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.function.Consumer;

/** Loads images into views: resources at once, URLs off the main thread through a shared cache. */
public class ImageRequestManager {
    /**
     * sizeOf is not overridden, so LruCache counts entries: at most 32 bitmaps stay, keyed by URL,
     * and the least recently used is dropped first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context is not used. Every call returns a new manager, but all managers share the static
     * cache.
     */
    public static ImageRequestManager from(Context context) {
        return new ImageRequestManager();
    }

    public Request load(String url) {
        return new Request(url, 0);
    }

    public Request load(int resId) {
        return new Request(null, resId);
    }

    public static class Request {
        private final String url;
        private final int resId;

        Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        /** Fetches the image into the cache at its own size (the size arguments are not used). */
        public void preload(int width, int height) {
            fetch(null);
        }

        public void into(ImageView view) {
            // A resource request touches the view at once, so into must be called on the main
            // thread.
            if (url == null) view.setImageResource(resId);
            else fetch(view::setImageBitmap);
        }

        /** Hands the loaded image to the target on the main thread. */
        public void into(com.bumptech.glide.request.target.SimpleTarget target) {
            fetch(bitmap -> target.onResourceReady(bitmap, null));
        }

        private void fetch(Consumer<Bitmap> onLoaded) {
            // On a cache hit, onLoaded runs immediately on the caller's thread. On a miss it runs
            // later on the main thread.
            Bitmap cached = CACHE.get(url);
            if (cached != null) {
                if (onLoaded != null) onLoaded.accept(cached);
                return;
            }
            // Two requests for the same uncached URL both download, and the later put replaces the
            // earlier bitmap.
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Data that does not decode is neither cached nor delivered, so the target is
                    // never called.
                    if (bitmap == null) return;
                    CACHE.put(url, bitmap);
                    if (onLoaded != null) MAIN.post(() -> onLoaded.accept(bitmap));
                } catch (Exception ignored) {
                }
            }).start();
        }
    }
}
