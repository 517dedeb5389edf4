/*
 * Glide target that opens a share chooser once a product image has loaded. The intent carries
 * plain text: the product's share text and the link, separated by a newline. It sets
 * FLAG_ACTIVITY_NEW_TASK so that it can start from a context that is not an activity.
 */
package app.shop.tasks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.matkit.MatkitApplication;

import app.models.Cart;
import com.matkit.base.R;

public class ShareImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final Cart productSource;
    public final String link;
    public final Context context;

    public ShareImageTarget(Cart productSource, String link, Context context) {
        this.productSource = productSource;
        this.link = link;
        this.context = context;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap image = (Bitmap) resource;
        int height = image.getHeight();
        int width = image.getWidth();
        // The height keeps the aspect ratio at a width of 512: a 1024x768 image gives 512.0 / 1024
        // * 768 = 384.
        Bitmap.createScaledBitmap(image, 512, (int) (512.0 / width * height), true);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, productSource.getShareText() + "\n" + link);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sharingIntent, MatkitApplication.instance.getResources().getString(R.string.preview_button_title_tap_to_share)));
    }
}
