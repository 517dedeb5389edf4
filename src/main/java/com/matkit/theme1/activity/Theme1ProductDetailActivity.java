/*
 * Adds a rich-text panel, a rating bar, a recommendations strip, a name view and a description
 * button below the base screen's views, then fills them each time showProduct runs. The name is
 * reset after translation, and recommendations are requested separately. Rich text and then
 * reviews are fetched one after the other and merged into one ProductDetails, which goes to a
 * ProductDataCallback holding the panel, body and rating views.
 */
package com.matkit.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.BaseProductDetailActivity;
import com.matkit.base.activity.DetailTabDescriptionActivity;
import com.matkit.base.adapter.RecommendedProductsAdapter;

import java.util.List;

import app.callbacks.DispatchingResultCallback;
import app.models.Cart;
import app.shop.tasks.MessageSender;
import app.shop.tasks.PdpRichTextCallback;
import app.shop.tasks.ProductsHelper;
import app.shop.tasks2.ProductDataCallback;
import app.shop.tasks2.TranslationHelper;
import io.swagger.client.api.ApplicationEndpointsApi;
import io.swagger.client.model.ProductReview;
import io.swagger.client.model.ProductReviewResponseWrapper;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import models.ProductDetails;

/**
 * Theme 1 product detail: the product (its name in the app's language, its description tab), its
 * rich-text block and review rating (details), and a strip of recommended products that shows once recommendations arrive (the whole recommendedLy
 * section hides when there are none).
 */
public class Theme1ProductDetailActivity extends BaseProductDetailActivity {
    public ProductDetails productDetails;
    public LinearLayout richTextPanel;
    public TextView bodyText;
    public MaterialRatingBar ratingBar;
    public TextView nameView;
    public Button descriptionButton;
    public View recommendedHeader, recommendedProgress;
    public RecyclerView recommendedRecycler;
    public RecommendedProductsAdapter recommendedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        richTextPanel = add(new LinearLayout(this));
        richTextPanel.addView(bodyText = new TextView(this));
        // Hidden until there is a rich-text body to show.
        richTextPanel.setVisibility(View.GONE);
        ratingBar = add(new MaterialRatingBar(this));
        LinearLayout recommended = add(new LinearLayout(this));
        recommended.setId(R.id.recommendedLy);
        recommended.setOrientation(LinearLayout.VERTICAL);
        recommended.addView(recommendedHeader = new TextView(this));
        recommended.addView(recommendedProgress = new ProgressBar(this));
        recommended.addView(recommendedRecycler = new RecyclerView(this));
        // The header and strip stay hidden, with only the progress bar showing, until
        // recommendations arrive.
        recommendedHeader.setVisibility(View.GONE);
        recommendedRecycler.setVisibility(View.GONE);
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedRecycler.setAdapter(recommendedAdapter = new RecommendedProductsAdapter(this));
        nameView = add(new TextView(this));
        descriptionButton = add(new Button(this));
        descriptionButton.setText(R.string.button_title_description);
        descriptionButton.setOnClickListener(v -> startActivity(new Intent(this, DetailTabDescriptionActivity.class)
                .putExtra("description", product == null ? "" : product.getDescription())));
    }

    /** Also asks for the recommendations, and for the rich text and reviews that make the details. */
    @Override
    public void showProduct(Cart product) {
        super.showProduct(product);
        // The name is set on the UI thread whether or not the translation succeeded.
        TranslationHelper.translateProduct(product, (success, r) -> runOnUiThread(() -> nameView.setText(product.getName())));
        String id = product.getId();
        ProductsHelper.loadRecommendations(id, new DispatchingResultCallback(this));
        ProductDataCallback details = new ProductDataCallback(this, richTextPanel, bodyText, ratingBar);
        String language = MatkitApplication.instance.preferences.getString("language", "en");
        // The requests are chained, rich text first and then page 0 of reviews, so both results
        // reach the merged ProductDetails together.
        new ApplicationEndpointsApi(MatkitApplication.instance.apiClient).pdpRichTextAsync(id, language,
                new PdpRichTextCallback(id, language, (hasText, text) -> MessageSender.loadReviews(id, 0, null, (ok, page) -> {
                    ProductDetails extra = new ProductDetails();
                    // text[0] is read only when hasText is true; otherwise body stays null and the
                    // panel is hidden.
                    extra.body = hasText ? (String) text[0] : null;
                    // A failed review load counts as no reviews.
                    List<ProductReview> reviews = ok ? ((ProductReviewResponseWrapper) page[0]).getReviews() : List.of();
                    // The average is built as a running sum of each rating divided by the count:
                    // ratings 4 and 5 give 2.0 + 2.5 = 4.5, and no reviews leaves 0.
                    for (ProductReview review : reviews) extra.rating += review.getRating() / (float) reviews.size();
                    // This always reports success, even when either fetch failed, so the details
                    // are always shown.
                    details.onResult(true, new Object[]{extra});
                })));
    }
}
