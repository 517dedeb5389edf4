/*
 * Takes a category load result and uses the first result as a ProductModel. It then posts a
 * CallbackRunnable with that model to the fragment's UI thread.
 */
package app.listing;

import com.matkit.base.fragment.BaseListFragment;

import app.callbacks2.CallbackRunnable;
import app.models.ProductModel;
import app.shop.tasks.ResultCallback;

/** When a category's products have loaded, binds them on the UI thread (an empty view if none). */
public class CategoryLoadCallback implements ResultCallback {
    public final BaseListFragment fragment;

    public CategoryLoadCallback(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // A failure, null results or an empty results array all give null products.
        ProductModel products = success && results != null && results.length > 0 ? (ProductModel) results[0] : null;
        // If the fragment has no activity, meaning it is detached, the result is dropped.
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new CallbackRunnable(this, products));
    }
}
