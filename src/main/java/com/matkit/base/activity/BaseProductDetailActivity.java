/*
 * onCreate builds the product screen's views and onPostCreate fills them, once the product is
 * found in the local Realm store or fetched. Every button handler reads the product field. The
 * size-chart service is asked twice: in showProduct, to decide whether the chart entry shows, and
 * again on a tap, to fetch the chart text. A variant chosen on ChooseVariantActivity comes back
 * through onActivityResult and is passed on to the quick-add sheet.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.appsflyer.share.ShareInviteHelper;
import com.android.volley.toolbox.StringRequest;
import com.matkit.base.R;
import com.matkit.base.fragment.QuickAddToCartBottomSheetFragment;
import com.matkit.base.util.AppUtil;
import com.matkit.base.view.TouchImageView;

import app.dispatch4.CallbackDispatcher;
import app.kiwi.KiwiResultHandler;
import app.models.Cart;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.tasks.ProductsHelper;
import app.shop.tasks.SearchApi;
import app.shop.tasks2.OneLinkResponseListener;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the product detail screens. The product is the stored one with the "productId" extra
 * (or the "position" of "productIdList"), else it is fetched by that id or by the "handle" extra;
 * the size chart entry shows when the size-chart service has a chart for it (a tap shows that chart), the play
 * button when it has a video.
 */
public class BaseProductDetailActivity extends MatkitBaseActivity {
    /** Scheme and host of the size-chart service; tests point it at a local server. */
    public static String sizeChartHost = "https://sizechart.example.com";
    /**
     * Stays hidden until KiwiCallback learns that the service has a chart.
     */
    public View sizeChartButton;
    public Button addToCart, chooseVariant, share, reviews, playVideo;
    public TextView titleText;
    public TouchImageView imageView;
    public Cart product;
    /** The variant ("variantId") and "quantity" chosen on the choose-variant screen, for "Add to cart". */
    public Bundle choice;

    /** Answer of the size-chart service about its screen's product. */
    public static class KiwiCallback implements KiwiResultHandler {
        public final BaseProductDetailActivity activity;

        public KiwiCallback(BaseProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean hasSizeChart) {
            // Any answer other than true hides the entry. A failed request is also reported as
            // false.
            activity.sizeChartButton.setVisibility(hasSizeChart ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = add(new TextView(this));
        imageView = add(new TouchImageView(this));
        sizeChartButton = addHidden(button(R.string.button_title_size_chart));
        // The chart is fetched again at tap time with the same URL, and any network error shows
        // the generic error.
        sizeChartButton.setOnClickListener(v -> SearchApi.getRequestQueue().add(new StringRequest(sizeChartUrl(), this::showSizeChart, error -> showError(null))));
        playVideo = addHidden(new Button(this));
        playVideo.setText(R.string.button_title_play_video);
        // showProduct makes this button visible only when videoUrl is non-null.
        playVideo.setOnClickListener(v -> startActivity(new Intent(this, VideoFullscreenActivity.class).putExtra("videoUrl", product.videoUrl)));
        addToCart = add(new Button(this));
        addToCart.setText(R.string.button_title_add_to_cart);
        addToCart.setOnClickListener(v -> {
            QuickAddToCartBottomSheetFragment sheet = new QuickAddToCartBottomSheetFragment();
            Bundle args = new Bundle();
            args.putString("productId", product.getId());
            // When a variant was chosen, its variantId and quantity extras are added next to
            // productId; with no choice the sheet gets productId only.
            if (choice != null) args.putAll(choice);
            sheet.setArguments(args);
            sheet.show(getSupportFragmentManager(), "quickAdd");
        });
        chooseVariant = add(new Button(this));
        chooseVariant.setText(R.string.button_title_choose_variant);
        share = add(new Button(this));
        share.setText(R.string.button_title_share);
        // The invite link carries the productId parameter, and OneLinkResponseListener receives
        // the product and this activity when the link is made.
        share.setOnClickListener(v -> ShareInviteHelper.generateInviteUrl(this).addParameter("productId", product.getId())
                .generateLink(this, new OneLinkResponseListener(product, this)));
        // The request code is 1, but onActivityResult does not check it, so any RESULT_OK result
        // sets choice.
        chooseVariant.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseVariantActivity.class).putExtra("productId", product.getId()), 1));
        reviews = add(new Button(this));
        reviews.setText(R.string.button_title_reviews);
        reviews.setOnClickListener(v -> startActivity(new Intent(this, CommonReviewListActivity.class).putExtra("productId", product.getId())));
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // A cancelled result leaves the earlier choice in place.
        if (result == RESULT_OK) choice = data.getExtras();
    }

    /** Once every view of the screen is made, the product shows (or is fetched first). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // productId takes priority over productIdList. For example, productIdList [a, b, c] with
        // position 1 and no productId picks b.
        String id = getIntent().getStringExtra("productId");
        String[] ids = getIntent().getStringArrayExtra("productIdList");
        if (id == null && ids != null) id = ids[getIntent().getIntExtra("position", 0)];
        // With no id at all, the store is not queried and the fetch has only the handle extra to
        // go on.
        Cart stored = id == null ? null : UserStore.findProduct(Realm.getDefaultInstance(), id);
        if (stored != null) {
            showProduct(stored);
        } else {
            // The fetch's answer moves to the UI thread before any view is touched; on success
            // found[0] is the product.
            ProductsHelper.fetchProduct(id, getIntent().getStringExtra("handle"), (ok, found) ->
                    runOnUiThread(() -> {
                        if (ok) showProduct((Cart) found[0]);
                        else showError(null);
                    }));
        }
    }

    /** Shows the product and asks the size-chart service about it. */
    @SuppressWarnings("unchecked")
    public void showProduct(Cart product) {
        this.product = product;
        titleText.setText(product.getName());
        if (product.getImageUrl() != null) imageView.load(product.getImageUrl());
        playVideo.setVisibility(product.videoUrl != null ? View.VISIBLE : View.GONE);
        KiwiCallback kiwi = new KiwiCallback(this);
        // CallbackDispatcher wraps kiwi as the response listener, and an error response counts as
        // no chart. The raw cast to Response.Listener is what the unchecked warning covers.
        SearchApi.getRequestQueue().add(new StringRequest(sizeChartUrl(),
                (Response.Listener) new CallbackDispatcher(kiwi), error -> kiwi.onResult(false)));
    }

    private String sizeChartUrl() {
        // The product id is passed through AppUtil.decodeId before it becomes the product query
        // parameter.
        return sizeChartHost + "/size-chart?product=" + AppUtil.decodeId(product.getId());
    }

    /** The service's chart ({"rows":[[size, measure...]...]}), one size a line. */
    public void showSizeChart(String chart) {
        try {
            // A body without a rows array, or with rows that are not arrays, throws JSONException
            // and ends in the error.
            JSONArray rows = new JSONObject(chart).getJSONArray("rows");
            StringBuilder text = new StringBuilder();
            // join puts two spaces between cells and quotes string values, so the quotes are
            // stripped afterwards; for example ["S","36"] becomes S  36.
            for (int i = 0; i < rows.length(); i++) text.append(rows.getJSONArray(i).join("  ").replace("\"", "")).append('\n');
            // trim drops the final newline, and the OK label is upper-cased for the dialog's
            // button.
            new AlertDialogHelper(this).showMessage(text.toString().trim(), getString(R.string.button_title_ok).toUpperCase(), null, true);
        } catch (JSONException e) {
            showError(null);
        }
    }
}
