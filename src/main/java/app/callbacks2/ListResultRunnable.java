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

/**
 * Kind 0 applies a loaded page to a list fragment, and kind 1 continues a shipping address update.
 * Each constructor fixes the kind, so the casts in run match what it stored.
 */
public final class ListResultRunnable implements Runnable {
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
                Boolean total = (Boolean) this.extra;
                View view = (View) this.data;
                boolean animate = this.flag;
                String nextPage = this.text;
                Objects.requireNonNull(fragment);
                // The loader is marked done before the null check, so it is set even when no items
                // arrived.
                if (callback != null) {
                    ((PageLoader) callback).setLoaded(true);
                }
                if (items != null) {
                    // Any exception in this block is dropped, and the steps after it are skipped.
                    try {
                        fragment.hasNextPage = total;
                        view.setVisibility(View.GONE);
                        // With the flag set, the page replaces the list and scrolls to the top.
                        // Without it, the items are appended.
                        if (animate) {
                            ((Theme1ItemListAdapter) fragment.adapter).clearItems();
                            fragment.recyclerView.scrollToPosition(0);
                        }
                        ((Theme1ItemListAdapter) fragment.adapter).addItems(items);
                        fragment.nextPage = nextPage;
                        // A numeric cursor also sets pageNumber, so "3" gives pageNumber 3. A
                        // non-numeric one is kept only in nextPage and leaves pageNumber as it
                        // was.
                        if (TextUtils.isDigitsOnly(nextPage)) {
                            fragment.pageNumber = Integer.parseInt(fragment.nextPage);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } catch (Exception unused) {
                    }
                }
                return;
            default:
                CommonShippingFragment fragment2 = (CommonShippingFragment) this.fragment;
                String code = this.text;
                boolean check = this.flag;
                com.shopify.buy3.Storefront.MailingAddressInput input = (com.shopify.buy3.Storefront.MailingAddressInput) this.payload;
                String str2 = (String) this.value;
                UserAccount account = (UserAccount) this.extra;
                Object[] params = (Object[]) this.data;
                // The mutation runs only with a non-null code and the flag set. Otherwise
                // ShippingTask kind 4 gets the params on the UI thread, and only while the
                // fragment is attached.
                if (code != null && check) {
                    com.shopify.buy3.Storefront.MailingAddress checkout = fragment2.checkout;
                    MessageSender.runMutation(com.shopify.buy3.Storefront.mutation(AppUtil.getQueryContext(), new ShippingAddressMutation(str2, checkout, input)), new ShippingResultCallback(fragment2, account, 2));
                } else if (fragment2.getActivity() != null) {
                    fragment2.getActivity().runOnUiThread(new ShippingTask(fragment2, params, 4));
                }
                return;
        }
    }

    public ListResultRunnable(BaseListFragment baseListFragment, ResultListener listener, List list, Boolean bool, View view, boolean z, String str) {
        this.kind = 0;
        this.fragment = baseListFragment;
        this.payload = listener;
        this.value = list;
        this.extra = bool;
        this.data = view;
        this.flag = z;
        this.text = str;
    }

    public ListResultRunnable(CommonShippingFragment commonShippingFragment, String str, boolean z, com.shopify.buy3.Storefront.MailingAddressInput input, String str2, UserAccount account, Object[] objArr) {
        this.kind = 1;
        this.fragment = commonShippingFragment;
        this.text = str;
        this.flag = z;
        this.payload = input;
        this.value = str2;
        this.extra = account;
        this.data = objArr;
    }
}
