/*
 * A Runnable that copies the activity's ProductDetails into the given panel, body and rating
 * views. It reads activity.productDetails when it runs, not when it is built, so that field must
 * be set before run is called.
 */
package ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import models.ProductDetails;

/** Shows the product's extra details: the rich-text body in the panel and the review rating. */
public class ProductDetailUpdater implements Runnable {
    public final Theme1ProductDetailActivity activity;
    public final LinearLayout panel;
    public final TextView body;
    public final MaterialRatingBar rating;

    public ProductDetailUpdater(Theme1ProductDetailActivity activity, LinearLayout panel, TextView body, MaterialRatingBar rating) {
        this.activity = activity;
        this.panel = panel;
        this.body = body;
        this.rating = rating;
    }

    @Override
    public void run() {
        ProductDetails details = activity.productDetails;
        // isEmpty treats null and an empty string alike: both hide the panel and leave the old
        // body text in place.
        boolean hasBody = !TextUtils.isEmpty(details.body);
        if (hasBody) body.setText(Html.fromHtml(details.body));
        panel.setVisibility(hasBody ? View.VISIBLE : View.GONE);
        // The rating is applied even when there is no body, so a product without reviews shows 0.
        rating.setRating(details.rating);
    }
}
