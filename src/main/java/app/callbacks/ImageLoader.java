/*
 * Loads a resource id into an ImageView through the given image request manager.
 */
package app.callbacks;

import android.widget.ImageView;

import app.images.ImageRequestManager;

public final class ImageLoader {
    public static void loadImage(int resId, ImageRequestManager requestManager, ImageView imageView) {
        requestManager.load(resId).into(imageView);
    }
}
