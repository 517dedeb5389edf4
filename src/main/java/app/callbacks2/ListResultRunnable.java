/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 applies a loaded page to a list
 * fragment: it marks the listener loaded, hides the given view and, if animate is set, clears the
 * adapter and scrolls to the top. It then appends the items, records the next-page cursor and
 * refreshes the adapter. Kind 1 either sends a shipping-address mutation for the fragment's
 * checkout or hands the params to a kind-4 ShippingTask on the UI thread.
 */
package app.callbacks2;

import android.text.TextUtils;
import android.view.View;

import com.matkit.base.fragment.BaseListFragment;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.util.AppUtil;
import com.matkit.theme1.adapter.Theme1ItemListAdapter;

import app.shop.checkout.ShippingAddressMutation;
import app.models.UserAccount;
import app.shop.paging.PageLoader;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.ResultListener;

import java.util.List;
import java.util.Objects;

public final class ListResultRunnable implements Runnable {
    /**
     * The first constructor sets 0 and the second sets 1; run treats any value other than 0 as the
     * shipping job.
     */
    public final int kind;
    public final Object fragment;
    public final Object payload;
    public final Object value;
    public final Object extra;
    public final Object data;
    public final boolean flag;
    public final String text;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseListFragment fragment = (BaseListFragment) this.fragment;
                ResultListener callback = (ResultListener) this.payload;
                List items = (List) this.value;
                Boolean hasNextPage = (Boolean) this.extra;
                View view = (View) this.data;
                boolean animate = this.flag;
                String nextPage = this.text;
                Objects.requireNonNull(fragment);
                // The listener is cast to PageLoader, so any non-null listener passed in must be
                // one.
                if (callback != null) {
                    ((PageLoader) callback).setLoaded(true);
                }
                // With a null item list only the loaded flag changes.
                if (items != null) {
                    try {
                        fragment.hasNextPage = hasNextPage;
                        view.setVisibility(View.GONE);
                        // With animate set, the new items replace the current list instead of
                        // extending it.
                        if (animate) {
                            ((Theme1ItemListAdapter) fragment.adapter).clearItems();
                            fragment.recyclerView.scrollToPosition(0);
                        }
                        ((Theme1ItemListAdapter) fragment.adapter).addItems(items);
                        fragment.nextPage = nextPage;
                        // A numeric cursor such as "3" also sets pageNumber to 3, and any other
                        // cursor leaves pageNumber unchanged. A digits-only cursor too large for
                        // int, such as "9999999999", makes parseInt throw. The catch then skips
                        // notifyDataSetChanged even though the items were already added.
                        if (TextUtils.isDigitsOnly(nextPage)) {
                            fragment.pageNumber = Integer.parseInt(fragment.nextPage);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } catch (Exception unused) {
                    }
                }
                return;
            default:
                CommonShippingFragment shippingFragment = (CommonShippingFragment) this.fragment;
                String token = this.text;
                boolean check = this.flag;
                com.shopify.buy3.Storefront.MailingAddressInput input = (com.shopify.buy3.Storefront.MailingAddressInput) this.payload;
                String accessToken = (String) this.value;
                UserAccount account = (UserAccount) this.extra;
                Object[] params = (Object[]) this.data;
                // The mutation runs only with a non-null token and the flag set. Otherwise
                // ShippingTask kind 4 gets the params on the UI thread, and only while the
                // fragment is attached.
                if (token != null && check) {
                    // The mutation pairs the fragment's current checkout address with the new
                    // input and access token, and its result reaches a kind-2
                    // ShippingResultCallback holding the account.
                    com.shopify.buy3.Storefront.MailingAddress checkout = shippingFragment.checkout;
                    MessageSender.runMutation(com.shopify.buy3.Storefront.mutation(AppUtil.getQueryContext(), new ShippingAddressMutation(accessToken, checkout, input)), new ShippingResultCallback(shippingFragment, account, 2));
                } else if (shippingFragment.getActivity() != null) {
                    shippingFragment.getActivity().runOnUiThread(new ShippingTask(shippingFragment, params, 4));
                }
                return;
        }
    }

    public ListResultRunnable(BaseListFragment fragment, ResultListener listener, List items, Boolean hasNextPage, View view, boolean animate, String nextPage) {
        this.kind = 0;
        this.fragment = fragment;
        this.payload = listener;
        this.value = items;
        this.extra = hasNextPage;
        this.data = view;
        this.flag = animate;
        this.text = nextPage;
    }

    public ListResultRunnable(CommonShippingFragment fragment, String token, boolean check, com.shopify.buy3.Storefront.MailingAddressInput input, String accessToken, UserAccount account, Object[] params) {
        this.kind = 1;
        this.fragment = fragment;
        this.text = token;
        this.flag = check;
        this.payload = input;
        this.value = accessToken;
        this.extra = account;
        this.data = params;
    }
}
