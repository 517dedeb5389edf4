/*
 * Click handler for the quick-add sheet that opens CustomizeProductDetailActivity for one product
 * once the sheet's variant helper has a selected variant. Otherwise it posts a
 * ProgressStepRunnable wrapping this listener on the sheet's root view after 200 ms.
 */
package app.callbacks2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.fragment.QuickAddToCartBottomSheetFragment;
import com.matkit.base.util.AppUtil;

public class CustomizeProductClickListener implements View.OnClickListener{
    public final String productId;
    public final QuickAddToCartBottomSheetFragment fragment;

    public CustomizeProductClickListener(QuickAddToCartBottomSheetFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        // Both a non-empty product id and a selected variant are needed before the screen can
        // open.
        if (!TextUtils.isEmpty(productId) && fragment.variantHelper.selectedVariant != null) {
            Intent intent = new Intent(fragment.getContext(), CustomizeProductDetailActivity.class);
            intent.putExtra("productId", productId);
            // The variant id is sent as a string extra, after AppUtil.decodeId.
            intent.putExtra("chooseVariant", String.valueOf(AppUtil
                    .decodeId(new com.shopify.graphql.support.ID(fragment.variantHelper.selectedVariant.getVariantId()))));
            fragment.startActivity(intent);
        } else {
            // When either check fails nothing opens now; only the delayed runnable is queued.
            fragment.rootView.postDelayed(new androidx.constraintlayout.helper.widget.ProgressStepRunnable(this), 200);
        }
    }
}
