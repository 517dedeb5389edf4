/*
 * Combines several unrelated callbacks in one class: each constructor fixes kind and stores two
 * references, target and payload, which every interface method casts back after switching on kind.
 * onResult serves kinds 0 and 1, and onComplete serves 2, 8 and 9. onFinished serves 3 and 10,
 * define writes the customerUpdate (4), checkoutCompleteWithCreditCardV2 (5) or
 * customerAddressCreate (6) mutation, and the a methods forward for kinds 11 and 12. Every switch
 * ends in a default branch that takes all remaining kinds, so each instance must only reach the
 * method its constructor serves.
 */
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

public final class ShippingMultiCallback implements ExtendedCallback, FlagCallback, CompletionCallback, MutationQueryDefinition, ej, gu.ab_2 {
    // Selects the behaviour; set by the constructor that was used
    public final int kind;
    /**
     * Object the behaviour acts on, typed by kind: a fragment, view holder, activity, mutation
     * input, checkout id, or ga_2 or gu instance.
     */
    public final Object target;
    /**
     * Second stored argument, typed by kind: an email, argument array, AtomicReference, dialog,
     * access token, payment input, listener or key. For kinds 4 and 6 it holds the access token,
     * although the token is the first constructor parameter.
     */
    public final Object payload;

    @Override
    public void onResult(boolean success, Object[] data) {
        switch (this.kind) {
            case 0:
                CommonShippingFragment fragment = (CommonShippingFragment) this.target;
                String email = (String) this.payload;
                // A null email calls proceed() instead of proceedWith. A failure shows
                // ShippingTask kind 2, a warning dialog handed ShippingRetryRunnable kind 3, and
                // nothing is shown once the fragment has no activity.
                if (success) {
                    if (email != null) {
                        fragment.proceedWith(email);
                    } else {
                        fragment.proceed();
                    }
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShippingTask(fragment, data, 2));
                }
                return;
            default:
                CommonShippingFragment shippingFragment = (CommonShippingFragment) this.target;
                Object[] rateArgs = (Object[]) this.payload;
                // The default branch serves kind 1, whose payload is the Object[] given to that
                // constructor. A fragment no longer attached gets nothing.
                shippingFragment.ui(new ShippingUpdateRunnable(shippingFragment, success, rateArgs, data));
                return;
        }
    }

    @Override
    public void onComplete(boolean success) {
        switch (this.kind) {
            case 2:
                FilterCategoriesFragment fragment = (FilterCategoriesFragment) this.target;
                // Shared holder for a category id, which this branch may overwrite so the chosen
                // id stays visible to whoever created the reference.
                AtomicReference categoryId = (AtomicReference) this.payload;
                Objects.requireNonNull(fragment);
                // A failure does nothing. On success the line item is looked up in the default
                // Realm by the decoded category id of the host activity, which the casts require
                // to be a CommonFiltersActivity.
                if (success) {
                    LineItem lineItem = UserStore.findLineItem(Realm.getDefaultInstance(), AppUtil.decodeId(((CommonFiltersActivity) fragment.getActivity()).categoryId));
                    if (lineItem != null) {
                        categoryId.set(lineItem.getId());
                    }
                    // When no line item is found, the reference keeps its earlier value and the
                    // filter is built from that. The filter and sort types also come from the host
                    // activity.
                    fragment.applyFilter(FilterQuery.build((String) categoryId.get(), ((CommonFiltersActivity) fragment.getActivity()).filterType, 0, ((CommonFiltersActivity) fragment.getActivity()).sortType));
                }
                return;
            case 8:
                Theme1MainActivity activity = (Theme1MainActivity) this.target;
                AlertDialog dialog = (AlertDialog) this.payload;
                // The success flag is ignored here and in the default branch. Both branches post
                // MainActivityTask kind 0 with the stored dialog and differ only in the activity
                // type.
                activity.runOnUiThread(new MainActivityTask(activity, dialog, 0));
                return;
            default:
                Theme1MainTabbarActivity tabbarActivity = (Theme1MainTabbarActivity) this.target;
                AlertDialog tabbarDialog = (AlertDialog) this.payload;
                tabbarActivity.runOnUiThread(new MainActivityTask(tabbarActivity, tabbarDialog, 0));
                return;
        }
    }

    @Override
    public void onFinished(boolean success) {
        switch (this.kind) {
            case 3:
                SearchRecentAndPopularFragments.ResultAdapter.ProductHolder holder = (SearchRecentAndPopularFragments.ResultAdapter.ProductHolder) this.target;
                AlertDialog dialog = (AlertDialog) this.payload;
                // The success flag is passed through to DispatchTask, which is posted on the base
                // activity reached through the holder's adapter and its fragment.
                holder.adapter.fragment.getBaseActivity().runOnUiThread(new DispatchTask(holder, dialog, success));
                return;
            default:
                // The default branch serves kind 10. The holder's adapter context is cast to
                // MatkitBaseActivity to reach runOnUiThread, so it must be one.
                Theme1ItemListAdapter.ItemListHolder listHolder = (Theme1ItemListAdapter.ItemListHolder) this.target;
                AlertDialog listDialog = (AlertDialog) this.payload;
                ((MatkitBaseActivity) listHolder.adapter.context).runOnUiThread(new DispatchTask(listHolder, listDialog, success));
                return;
        }
    }

    // Writes the GraphQL mutation selected by kind into the given mutation query
    @Override
    public void define(MutationQuery mutation) {
        // Prefix for the next customer field: empty until a field has been written, then a comma,
        // so the object never starts with a comma.
        String separator = "";
        // Prefix for acceptsMarketing: a comma when password was written, otherwise whatever
        // separator held. With only email and acceptsMarketing defined, the object holds email, a
        // comma, then acceptsMarketing. With only acceptsMarketing defined, no comma is written at
        // all.
        String lastSeparator = ",";
        switch (this.kind) {
            case 4:
                String accessToken = (String) this.payload;
                CustomerUpdateInput customerInput = (CustomerUpdateInput) this.target;
                // The text takes the form
                // customerUpdate(customerAccessToken:..,customer:{..}){..}, with the argument list
                // opened right after the field name.
                mutation.addField("customerUpdate");
                mutation.builder.append("(customerAccessToken:");
                GraphQuery.appendQuoted(mutation.builder, accessToken.toString());
                mutation.builder.append(",customer:");
                StringBuilder customerBuilder = mutation.builder;
                // customerInput must not be null; requireNonNull throws NullPointerException
                // before any customer field is written.
                Objects.requireNonNull(customerInput);
                customerBuilder.append('{');
                // A field is written only when its defined flag is set. A set flag with a null value
                // writes the literal null.
                if (customerInput.firstName.defined) {
                    customerBuilder.append("");
                    customerBuilder.append("firstName:");
                    Object value = customerInput.firstName.value;
                    if (value != null) {
                        GraphQuery.appendQuoted(customerBuilder, (String) value);
                    } else {
                        customerBuilder.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.lastName.defined) {
                    customerBuilder.append(separator);
                    customerBuilder.append("lastName:");
                    Object value = customerInput.lastName.value;
                    if (value != null) {
                        GraphQuery.appendQuoted(customerBuilder, (String) value);
                    } else {
                        customerBuilder.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.email.defined) {
                    customerBuilder.append(separator);
                    customerBuilder.append("email:");
                    Object value = customerInput.email.value;
                    if (value != null) {
                        GraphQuery.appendQuoted(customerBuilder, (String) value);
                    } else {
                        customerBuilder.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.phone.defined) {
                    customerBuilder.append(separator);
                    customerBuilder.append("phone:");
                    Object value = customerInput.phone.value;
                    if (value != null) {
                        GraphQuery.appendQuoted(customerBuilder, (String) value);
                    } else {
                        customerBuilder.append("null");
                    }
                    separator = ",";
                }
                if (customerInput.password.defined) {
                    customerBuilder.append(separator);
                    customerBuilder.append("password:");
                    Object value = customerInput.password.value;
                    if (value != null) {
                        GraphQuery.appendQuoted(customerBuilder, (String) value);
                    } else {
                        customerBuilder.append("null");
                    }
                } else {
                    lastSeparator = separator;
                }
                if (customerInput.acceptsMarketing.defined) {
                    customerBuilder.append(lastSeparator);
                    customerBuilder.append("acceptsMarketing:");
                    Object value = customerInput.acceptsMarketing.value;
                    if (value != null) {
                        // acceptsMarketing is appended unquoted in its toString form, unlike the
                        // string fields above.
                        customerBuilder.append(value);
                    } else {
                        customerBuilder.append("null");
                    }
                }
                // Closes the customer object, then the argument list, then opens the selection set
                // of fields requested back.
                customerBuilder.append('}');
                mutation.builder.append(')');
                mutation.builder.append('{');
                // The selection set asks for customerUserErrors with message, code and field, and
                // for the updated customer with id, firstName, lastName, phone and email.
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
                // The arguments are the quoted checkout id and a payment object. Every payment
                // field except test is written unconditionally.
                mutation.addField("checkoutCompleteWithCreditCardV2");
                mutation.builder.append("(checkoutId:");
                GraphQuery.appendQuoted(mutation.builder, checkoutId.value);
                mutation.builder.append(",payment:");
                StringBuilder paymentBuilder = mutation.builder;
                // payment and its paymentAmount must both be non-null, or requireNonNull throws
                // before the matching object is opened.
                Objects.requireNonNull(payment);
                paymentBuilder.append('{');
                paymentBuilder.append("");
                paymentBuilder.append("paymentAmount:");
                MoneyInput amount = payment.paymentAmount;
                Objects.requireNonNull(amount);
                paymentBuilder.append('{');
                paymentBuilder.append("");
                paymentBuilder.append("amount:");
                QuotedValue.append(amount.amount, paymentBuilder, ",", "currencyCode:");
                // currencyCode is written without quotes, in its toString form.
                paymentBuilder.append(amount.currencyCode.toString());
                paymentBuilder.append('}');
                paymentBuilder.append(",");
                paymentBuilder.append("idempotencyKey:");
                QuotedValue.append(payment.idempotencyKey, paymentBuilder, ",", "billingAddress:");
                // The billing address input writes its own nested object into the same builder,
                // between idempotencyKey and vaultId.
                payment.billingAddress.appendTo(paymentBuilder);
                paymentBuilder.append(",");
                paymentBuilder.append("vaultId:");
                GraphQuery.appendQuoted(paymentBuilder, payment.vaultId.toString());
                // test is the only optional payment field, written only when its defined flag is
                // set. A set flag with a null value writes null.
                if (payment.test.defined) {
                    paymentBuilder.append(",");
                    paymentBuilder.append("test:");
                    Object value = payment.test.value;
                    if (value != null) {
                        paymentBuilder.append(value);
                    } else {
                        paymentBuilder.append("null");
                    }
                }
                paymentBuilder.append('}');
                mutation.builder.append(')');
                mutation.builder.append('{');
                // Requests payment ready and errorMessage, checkout ready, createdAt and
                // completedAt, and checkoutUserErrors code, field and message.
                StringBuilder resultBuilder = mutation.builder;
                resultBuilder.append("payment");
                resultBuilder.append('{');
                GraphQuery<PaymentQuery> paymentQuery = new PaymentQuery(resultBuilder);
                paymentQuery.addField("ready");
                paymentQuery.addField("errorMessage");
                resultBuilder.append('}');
                resultBuilder.append(',');
                resultBuilder.append("checkout");
                resultBuilder.append('{');
                GraphQuery<CheckoutQuery> checkoutQuery = new CheckoutQuery(resultBuilder);
                checkoutQuery.addField("ready");
                checkoutQuery.addField("createdAt");
                checkoutQuery.addField("completedAt");
                resultBuilder.append('}');
                CharNameCharName.append(resultBuilder, ',', "checkoutUserErrors", '{', "code");
                CharNameCharName.append(resultBuilder, ',', "field", ',', "message");
                resultBuilder.append('}');
                mutation.builder.append('}');
                return;
            default:
                // The default branch serves kind 6. As with kind 4, the payload is the access
                // token and the target is the input.
                String customerAccessToken = (String) this.payload;
                MailingAddressInput addressInput = (MailingAddressInput) this.target;
                mutation.addField("customerAddressCreate");
                mutation.builder.append("(customerAccessToken:");
                GraphQuery.appendQuoted(mutation.builder, customerAccessToken.toString());
                mutation.builder.append(",address:");
                // The address input writes its own object. It must not be null, since appendTo is
                // called on it directly.
                addressInput.appendTo(mutation.builder);
                mutation.builder.append(')');
                mutation.builder.append('{');
                StringBuilder addressResultBuilder = mutation.builder;
                addressResultBuilder.append("customerAddress");
                addressResultBuilder.append('{');
                // Requests the created address (formatted, formattedArea, company, both address
                // lines, province, country code, city, country, names, phone, zip) and
                // customerUserErrors with code, field and message.
                MailingAddressQuery addressQuery = new MailingAddressQuery(addressResultBuilder);
                addressQuery.formatted();
                addressQuery.addField("formattedArea");
                AddressFields.add(addressQuery, "company", "address1", "address2", "province");
                AddressFields.add(addressQuery, "countryCodeV2", "city", "country", "firstName");
                AddressFields.add(addressQuery, "lastName", "name", "phone", "zip");
                addressResultBuilder.append('}');
                addressResultBuilder.append(',');
                addressResultBuilder.append("customerUserErrors");
                addressResultBuilder.append('{');
                NameCharNameChar.append(addressResultBuilder, "code", ',', "field", ',');
                addressResultBuilder.append("message").append('}');
                mutation.builder.append('}');
                return;
        }
    }

    /**
     * Kind 0: after a successful result onResult proceeds with this email, which may be null.
     */
    public ShippingMultiCallback(CommonShippingFragment fragment, String email) {
        kind = 0;
        target = fragment;
        payload = email;
    }

    /**
     * Kind 1: rateArgs is later handed, together with the result data, to ShippingUpdateRunnable.
     */
    public ShippingMultiCallback(CommonShippingFragment fragment, Object[] rateArgs) {
        kind = 1;
        target = fragment;
        payload = rateArgs;
    }

    public ShippingMultiCallback(FilterCategoriesFragment fragment, AtomicReference categoryId) {
        kind = 2;
        target = fragment;
        payload = categoryId;
    }

    public ShippingMultiCallback(SearchRecentAndPopularFragments.ResultAdapter.ProductHolder holder, AlertDialog dialog) {
        kind = 3;
        target = holder;
        payload = dialog;
    }

    /**
     * Stores the token in payload and the input in target, the reverse of the parameter order;
     * define's kind 4 branch reads them that way.
     */
    public ShippingMultiCallback(String accessToken, CustomerUpdateInput customerInput) {
        kind = 4;
        payload = accessToken;
        target = customerInput;
    }

    public ShippingMultiCallback(GraphId checkoutId, CreditCardPaymentInputV2 payment) {
        kind = 5;
        target = checkoutId;
        payload = payment;
    }

    /**
     * Same swap as the kind 4 constructor; define's default branch reads target as the address
     * input.
     */
    public ShippingMultiCallback(String accessToken, MailingAddressInput addressInput) {
        kind = 6;
        payload = accessToken;
        target = addressInput;
    }

    public ShippingMultiCallback(Theme1MainActivity activity, AlertDialog dialog) {
        kind = 8;
        target = activity;
        payload = dialog;
    }

    public ShippingMultiCallback(Theme1MainTabbarActivity activity, AlertDialog dialog) {
        kind = 9;
        target = activity;
        payload = dialog;
    }

    public ShippingMultiCallback(Theme1ItemListAdapter.ItemListHolder holder, AlertDialog dialog) {
        kind = 10;
        target = holder;
        payload = dialog;
    }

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

    /**
     * Expects an instance built by the kind 11 constructor. It hands the received bitmap, with the
     * stored owner and listener, to the static ga_2.b.
     */
    @Override
    public void a(Bitmap bitmap) {
        ga_2.b((ga_2) this.target, (ej) this.payload, bitmap);
    }

    /**
     * Expects an instance built by the kind 12 constructor. It passes the stored source and key,
     * with the received string, to the static gu.a.
     */
    @Override
    public void a(String str) {
        gu.a((gu) this.target, (String) this.payload, str);
    }
}
