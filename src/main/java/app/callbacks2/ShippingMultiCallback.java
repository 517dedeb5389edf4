package app.callbacks2;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import androidx.constraintlayout.core.state.NameCharNameChar;
import androidx.constraintlayout.core.state.AddressFields;
import androidx.constraintlayout.core.state.CharNameCharName;

import app.callbacks.ShippingUpdateRunnable;
import app.dispatch2.DispatchTask;
import app.graphql.GraphId;
import app.graphql.GraphQuery;
import app.shop.model.LineItem;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.FilterQuery;
import app.shop.tasks2.CompletionCallback;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.UserStore;
import app.theme.MainActivityTask;

import com.appsflyer.internal.QuotedValue;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.activity.MatkitBaseActivity;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.fragment.filters.FilterCategoriesFragment;
import com.matkit.base.fragment.search.SearchRecentAndPopularFragments;
import com.matkit.base.util.AppUtil;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.matkit.theme1.activity.Theme1MainTabbarActivity;
import com.matkit.theme1.adapter.Theme1ItemListAdapter;
import com.shopify.buy3.Storefront.MailingAddressInput;
import com.shopify.buy3.Storefront.MailingAddressQuery;
import com.shopify.buy3.Storefront.CustomerUpdateInput;
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2;
import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.MoneyInput;
import com.shopify.buy3.Storefront.PaymentQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;
import com.uxcam.internals.ej;
import com.uxcam.internals.ga_2;
import com.uxcam.internals.gu;

import io.realm.Realm;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serving several callback interfaces. Each constructor fixes kind, and every method
 * casts target and payload to the types that constructor took. A method called on an object built
 * for a different kind falls into that method's default branch and casts to the wrong type.
 */
public final class ShippingMultiCallback implements ExtendedCallback, FlagCallback, CompletionCallback, MutationQueryDefinition, ej, gu.ab_2 {
    // Selects the behaviour; set by the constructor that was used
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void onResult(boolean success, Object[] data) {
        switch (this.kind) {
            case 0:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                String str = (String) this.payload;
                if (success) {
                    if (str != null) {
                        commonShippingFragment.proceedWith(str);
                    } else {
                        commonShippingFragment.proceed();
                    }
                } else if (commonShippingFragment.getActivity() != null) {
                    // On failure, closing the dialog (ShippingTask kind 2) runs
                    // ShippingRetryRunnable with kind 3.
                    commonShippingFragment.getActivity().runOnUiThread(new ShippingTask(commonShippingFragment, data, 2));
                }
                return;
            default:
                CommonShippingFragment commonShippingFragment2 = (CommonShippingFragment) this.target;
                Object[] objArr = (Object[]) this.payload;
                // The default branch serves kind 1, whose payload is the Object[] given to that
                // constructor. A fragment no longer attached gets nothing.
                commonShippingFragment2.ui(new ShippingUpdateRunnable(commonShippingFragment2, success, objArr, data));
                return;
        }
    }

    @Override
    public void onComplete(boolean success) {
        switch (this.kind) {
            case 2:
                FilterCategoriesFragment filterCategoriesFragment = (FilterCategoriesFragment) this.target;
                AtomicReference atomicReference = (AtomicReference) this.payload;
                Objects.requireNonNull(filterCategoriesFragment);
                if (success) {
                    // A matching line item for the activity's category replaces the reference's
                    // value. Without a match, the value already held is used. A failed result does
                    // nothing.
                    LineItem lineItem = UserStore.findLineItem(Realm.getDefaultInstance(), AppUtil.decodeId(((CommonFiltersActivity) filterCategoriesFragment.getActivity()).categoryId));
                    if (lineItem != null) {
                        atomicReference.set(lineItem.getId());
                    }
                    filterCategoriesFragment.applyFilter(FilterQuery.build((String) atomicReference.get(), ((CommonFiltersActivity) filterCategoriesFragment.getActivity()).filterType, 0, ((CommonFiltersActivity) filterCategoriesFragment.getActivity()).sortType));
                }
                return;
            case 8:
                Theme1MainActivity theme1MainActivity = (Theme1MainActivity) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                theme1MainActivity.runOnUiThread(new MainActivityTask(theme1MainActivity, alertDialog, 0));
                return;
            default:
                Theme1MainTabbarActivity theme1MainTabbarActivity = (Theme1MainTabbarActivity) this.target;
                AlertDialog alertDialog2 = (AlertDialog) this.payload;
                theme1MainTabbarActivity.runOnUiThread(new MainActivityTask(theme1MainTabbarActivity, alertDialog2, 0));
                return;
        }
    }

    @Override
    public void onFinished(boolean success) {
        switch (this.kind) {
            case 3:
                SearchRecentAndPopularFragments.ResultAdapter.ProductHolder itemHolder = (SearchRecentAndPopularFragments.ResultAdapter.ProductHolder) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                ((MatkitBaseActivity) itemHolder.adapter.fragment.getBaseActivity()).runOnUiThread(new DispatchTask(itemHolder, alertDialog, success));
                return;
            default:
                Theme1ItemListAdapter.ItemListHolder itemListHolder = (Theme1ItemListAdapter.ItemListHolder) this.target;
                AlertDialog alertDialog2 = (AlertDialog) this.payload;
                ((MatkitBaseActivity) itemListHolder.adapter.context).runOnUiThread(new DispatchTask(itemListHolder, alertDialog2, success));
                return;
        }
    }

    // Writes the GraphQL mutation selected by kind into the given mutation query
    @Override
    public void define(MutationQuery mutation) {
        // separator starts empty so the first written field has no leading comma, and it becomes
        // "," once any field is written. For example, only lastName and email set gives
        // {lastName:"…",email:"…"}.
        String separator = "";
        String lastSeparator = ",";
        switch (this.kind) {
            case 4:
                String str = (String) this.payload;
                CustomerUpdateInput customerInput = (CustomerUpdateInput) this.target;
                mutation.addField("customerUpdate");
                mutation.builder.append("(customerAccessToken:");
                GraphQuery.appendQuoted(mutation.builder, str.toString());
                mutation.builder.append(",customer:");
                StringBuilder sb = mutation.builder;
                Objects.requireNonNull(customerInput);
                sb.append('{');
                // A field is written only when its defined flag is set. A set flag with a null value
                // writes the literal null.
                if (customerInput.firstName.defined) {
                    sb.append("");
                    sb.append("firstName:");
                    Object obj = customerInput.firstName.value;
                    if (obj != null) {
                        GraphQuery.appendQuoted(sb, (String) obj);
                    } else {
                        sb.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.lastName.defined) {
                    sb.append(separator);
                    sb.append("lastName:");
                    Object obj2 = customerInput.lastName.value;
                    if (obj2 != null) {
                        GraphQuery.appendQuoted(sb, (String) obj2);
                    } else {
                        sb.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.email.defined) {
                    sb.append(separator);
                    sb.append("email:");
                    Object obj3 = customerInput.email.value;
                    if (obj3 != null) {
                        GraphQuery.appendQuoted(sb, (String) obj3);
                    } else {
                        sb.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.phone.defined) {
                    sb.append(separator);
                    sb.append("phone:");
                    Object obj4 = customerInput.phone.value;
                    if (obj4 != null) {
                        GraphQuery.appendQuoted(sb, (String) obj4);
                    } else {
                        sb.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.password.defined) {
                    sb.append(separator);
                    sb.append("password:");
                    Object obj5 = customerInput.password.value;
                    if (obj5 != null) {
                        GraphQuery.appendQuoted(sb, (String) obj5);
                    } else {
                        sb.append("null");
                    }
                } else {
                    // lastSeparator stays "," when password was written, and otherwise takes
                    // separator. So with only acceptsMarketing set, the result is
                    // {acceptsMarketing:true} with no leading comma.
                    lastSeparator = separator;
                }
                if (customerInput.acceptsMarketing.defined) {
                    sb.append(lastSeparator);
                    sb.append("acceptsMarketing:");
                    Object obj6 = customerInput.acceptsMarketing.value;
                    if (obj6 != null) {
                        // acceptsMarketing is appended unquoted, unlike the string fields above.
                        sb.append(obj6);
                    } else {
                        sb.append("null");
                    }
                }
                sb.append('}');
                mutation.builder.append(')');
                mutation.builder.append('{');
                NameCharNameChar.append(mutation.builder, "customerUserErrors", '{', "message", ',');
                NameCharNameChar.append(mutation.builder, "code", ',', "field", '}');
                CharNameCharName.append(mutation.builder, ',', "customer", '{', "id");
                CharNameCharName.append(mutation.builder, ',', "firstName", ',', "lastName");
                CharNameCharName.append(mutation.builder, ',', "phone", ',', "email");
                mutation.builder.append('}');
                mutation.builder.append('}');
                return;
            case 5:
                GraphId checkoutId = (GraphId) this.target;
                CreditCardPaymentInputV2 payment = (CreditCardPaymentInputV2) this.payload;
                mutation.addField("checkoutCompleteWithCreditCardV2");
                mutation.builder.append("(checkoutId:");
                GraphQuery.appendQuoted(mutation.builder, checkoutId.value);
                mutation.builder.append(",payment:");
                StringBuilder sb2 = mutation.builder;
                Objects.requireNonNull(payment);
                sb2.append('{');
                sb2.append("");
                sb2.append("paymentAmount:");
                MoneyInput amount = payment.paymentAmount;
                Objects.requireNonNull(amount);
                sb2.append('{');
                sb2.append("");
                sb2.append("amount:");
                QuotedValue.append(amount.amount, sb2, ",", "currencyCode:");
                sb2.append(amount.currencyCode.toString());
                sb2.append('}');
                sb2.append(",");
                sb2.append("idempotencyKey:");
                QuotedValue.append(payment.idempotencyKey, sb2, ",", "billingAddress:");
                payment.billingAddress.appendTo(sb2);
                sb2.append(",");
                sb2.append("vaultId:");
                GraphQuery.appendQuoted(sb2, payment.vaultId.toString());
                // test is the only optional payment field. Amount, idempotency key, billing
                // address and vault id are always written.
                if (payment.test.defined) {
                    sb2.append(",");
                    sb2.append("test:");
                    Object obj7 = payment.test.value;
                    if (obj7 != null) {
                        sb2.append(obj7);
                    } else {
                        sb2.append("null");
                    }
                }
                sb2.append('}');
                mutation.builder.append(')');
                mutation.builder.append('{');
                StringBuilder sb3 = mutation.builder;
                sb3.append("payment");
                sb3.append('{');
                // Both field builders write into the same StringBuilder, so the braces and comma
                // around them are appended by hand.
                GraphQuery<PaymentQuery> paymentQuery = new PaymentQuery(sb3);
                paymentQuery.addField("ready");
                paymentQuery.addField("errorMessage");
                sb3.append('}');
                sb3.append(',');
                sb3.append("checkout");
                sb3.append('{');
                GraphQuery<CheckoutQuery> checkoutQuery = new CheckoutQuery(sb3);
                checkoutQuery.addField("ready");
                checkoutQuery.addField("createdAt");
                checkoutQuery.addField("completedAt");
                sb3.append('}');
                CharNameCharName.append(sb3, ',', "checkoutUserErrors", '{', "code");
                CharNameCharName.append(sb3, ',', "field", ',', "message");
                sb3.append('}');
                mutation.builder.append('}');
                return;
            default:
                // The default branch serves kind 6, customerAddressCreate. The String payload
                // becomes customerAccessToken.
                String str2 = (String) this.payload;
                MailingAddressInput addressInput = (MailingAddressInput) this.target;
                mutation.addField("customerAddressCreate");
                mutation.builder.append("(customerAccessToken:");
                GraphQuery.appendQuoted(mutation.builder, str2.toString());
                mutation.builder.append(",address:");
                // The address input writes its own object literal into the mutation builder.
                addressInput.appendTo(mutation.builder);
                mutation.builder.append(')');
                mutation.builder.append('{');
                StringBuilder sb4 = mutation.builder;
                sb4.append("customerAddress");
                sb4.append('{');
                MailingAddressQuery addressQuery = new MailingAddressQuery(sb4);
                addressQuery.formatted();
                addressQuery.addField("formattedArea");
                AddressFields.add(addressQuery, "company", "address1", "address2", "province");
                AddressFields.add(addressQuery, "countryCodeV2", "city", "country", "firstName");
                AddressFields.add(addressQuery, "lastName", "name", "phone", "zip");
                sb4.append('}');
                sb4.append(',');
                sb4.append("customerUserErrors");
                sb4.append('{');
                NameCharNameChar.append(sb4, "code", ',', "field", ',');
                sb4.append("message").append('}');
                mutation.builder.append('}');
                return;
        }
    }

    public ShippingMultiCallback(CommonShippingFragment commonShippingFragment, String str) {
        kind = 0;
        target = commonShippingFragment;
        payload = str;
    }

    public ShippingMultiCallback(CommonShippingFragment commonShippingFragment, Object[] objArr) {
        kind = 1;
        target = commonShippingFragment;
        payload = objArr;
    }

    public ShippingMultiCallback(FilterCategoriesFragment filterCategoriesFragment, AtomicReference atomicReference) {
        kind = 2;
        target = filterCategoriesFragment;
        payload = atomicReference;
    }

    public ShippingMultiCallback(SearchRecentAndPopularFragments.ResultAdapter.ProductHolder itemHolder, AlertDialog alertDialog) {
        kind = 3;
        target = itemHolder;
        payload = alertDialog;
    }

    /**
     * For kinds 4 and 6, payload holds the customerAccessToken string and target holds the input.
     */
    public ShippingMultiCallback(String str, CustomerUpdateInput customerInput) {
        kind = 4;
        payload = str;
        target = customerInput;
    }

    public ShippingMultiCallback(GraphId checkoutId, CreditCardPaymentInputV2 payment) {
        kind = 5;
        target = checkoutId;
        payload = payment;
    }

    public ShippingMultiCallback(String str, MailingAddressInput addressInput) {
        kind = 6;
        payload = str;
        target = addressInput;
    }

    public ShippingMultiCallback(Theme1MainActivity theme1MainActivity, AlertDialog alertDialog) {
        kind = 8;
        target = theme1MainActivity;
        payload = alertDialog;
    }

    public ShippingMultiCallback(Theme1MainTabbarActivity theme1MainTabbarActivity, AlertDialog alertDialog) {
        kind = 9;
        target = theme1MainTabbarActivity;
        payload = alertDialog;
    }

    public ShippingMultiCallback(Theme1ItemListAdapter.ItemListHolder itemListHolder, AlertDialog alertDialog) {
        kind = 10;
        target = itemListHolder;
        payload = alertDialog;
    }

    /**
     * Kinds 11 and 12 are used only by the two a(...) methods below, which do not check kind.
     */
    public ShippingMultiCallback(ga_2 owner, ej listener) {
        kind = 11;
        target = owner;
        payload = listener;
    }

    public ShippingMultiCallback(gu source, String key) {
        kind = 12;
        target = source;
        payload = key;
    }

    @Override
    public void a(Bitmap bitmap) {
        ga_2.b((ga_2) this.target, (ej) this.payload, bitmap);
    }

    @Override
    public void a(String str) {
        gu.a((gu) this.target, (String) this.payload, str);
    }
}
