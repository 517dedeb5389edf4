package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.fragment.BaseListFragment;

import app.callbacks2.FragmentResultCallback;
import app.shop.model.LineItem;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.ProductQueries;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.UserStore;

/**
 * Each constructor fits only one interface: onComplete needs the fragment form and onResult the basket
 * form. Calling the other one fails its cast.
 */
public final class ListCallback implements FlagCallback, ExtendedCallback {
    public final Object target, extra;
    public final boolean flag;
    public ListCallback(CommonBasketActivity activity, String code, boolean silent) { this.target = activity; this.extra = code; this.flag = silent; }
    public ListCallback(BaseListFragment fragment, View view, boolean animate) { this.target = fragment; this.extra = view; this.flag = animate; }

    @Override
    public void onComplete(boolean success) {
        BaseListFragment fragment = (BaseListFragment) target;
        View view = (View) extra;
        // The view is hidden first and shown again only when a line item exists and a query is
        // sent. A failure does nothing.
        if (success) {
            view.setVisibility(View.GONE);
            LineItem item = UserStore.findLineItem(io.realm.Realm.getDefaultInstance(), fragment.productListId);
            if (item != null) {
                String query = ProductQueries.buildQuery(item.getProductIds(), fragment.sortKey, fragment.nextPage, fragment.reverseSort);
                view.setVisibility(View.VISIBLE);
                // The constructor flag is passed on to the next callback.
                ProductQueries.execute(query, new FragmentResultCallback(fragment, view, flag));
            }
        }
    }
    @Override
    public void onResult(boolean success, Object[] data) {
        CommonBasketActivity basket = (CommonBasketActivity) target;
        basket.runOnUiThread(new BasketListTask(basket, success, (String) extra, flag, data));
    }
}
