/*
 * Runs one of two post-query steps, chosen by the constructor used. Kind 0 completes a customer
 * login: it stores the access token and customer profile, records the login with the enabled
 * analytics integrations and reports success or failure to an ExtendedCallback. Kind 1 handles one
 * page of collection products: it copies the earlier results, converts the page's edges to Cart
 * items and saves them with a SavedProductsCallback that carries the page state onward, or it
 * reports an empty page straight to a SearchResultsCallback. Every input sits in an untyped field
 * and is cast back in run(), so each kind depends on its constructor's slot order.
 */
package app.shop.tasks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.matkit.MatkitApplication;
import com.matkit.base.model.AnalyticsEvent;
import com.matkit.base.util.AppUtil;
import com.matkit.base.util.EventTracker;
import com.matkit.base.util.AnalyticsHelper;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.Customer;
import com.shopify.buy3.Storefront.Collection;

import io.realm.RealmList;

import app.graphql.GraphId;
import app.identity.IdentityTracker;
import app.klaviyo.CustomerProperties;
import app.klaviyo.EventProperties;
import app.klaviyo.KlaviyoTracker;
import app.models.Cart;
import app.models.Integrations;
import app.models.ProductModel;
import app.models.UserAccount;
import app.network.QueryResult;
import app.shop.helpers.ProductConverter;
import app.shop.tasks2.SearchResultsCallback;
import app.shop.tasks2.UserStore;
import app.tracking.TrackParam;
import app.tracking.TrackRequest;
import app.tracking.vars.CustomVariableSet;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * The fields are shared by two kinds. Their names fit neither kind. Kind 1 stores the collected
 * list, collection, activity, handle, callback, product and filters in the same slots, in
 * constructor order.
 */
public final class LoginTask implements Runnable {
    public final Object source;
    public final Object session;
    public final Object activity;
    public final String token;
    public final Object callback;
    public final Object results;
    public final Object timestamp;
    /**
     * 0 for the login constructor and 1 for the collection constructor; run() does nothing for any
     * other value.
     */
    public final int kind;

    @Override
    public final void run() {

        switch(kind) {
            case 0:

                // Slots are cast back in the order the kind 0 constructor filled them; a mismatch
                // throws ClassCastException.
                QueryResult customerResult = (QueryResult) this.source;
                QueryResult tokenResult = (QueryResult) this.session;

                QueryRootQuery customerQuery = (QueryRootQuery) this.activity;
                ExtendedCallback loginCallback = (ExtendedCallback) this.callback;
                Customer[] customerStore = (Customer[]) this.results;
                String customerToken = this.token;

                DateTime expiry = (DateTime) this.timestamp;

                // Only a Success carries a response; a Failure goes to the else branch with its
                // error.
                if (customerResult instanceof QueryResult.Success) {
                    // Errors in the token result stop the login. The customer query is reported
                    // under getCustomerAccessTokenCreate, and the callback gets false plus the
                    // first error of the customer response.
                    if (((QueryResult.Success) tokenResult).response.hasErrors) {
                        ErrorReporter.report(customerQuery, customerResult, "Shopify", "getCustomerAccessTokenCreate", null);
                        loginCallback.onResult(false, ((QueryResult.Success) customerResult).response.errors.get(0));
                    } else {
                        QueryRoot data = (QueryRoot) ((QueryResult.Success) customerResult).response.data;
                        if (data != null) {
                            // WebView cookies are cleared before the new session is saved; passing
                            // null skips the completion notice.
                            CookieManager.getInstance().removeAllCookies(null);

                            // Writing into the caller's one-element array also hands the customer
                            // back outside the callback.
                            customerStore[0] = data.getCustomer();
                            Customer customer = data.getCustomer();

                            // The token is persisted twice: with its expiry in the default Realm
                            // through UserStore, and under the shopifyToken preference. The
                            // logged-in flag is set only after both.
                            UserStore.saveAccessToken(
                                    io.realm.Realm.getDefaultInstance(),
                                    customerToken,
                                    expiry.toDate());

                            MatkitApplication.instance.preferences.edit().putString("shopifyToken", customerToken).apply();
                            MatkitApplication.instance.setLoggedIn(true);

                            if (customer != null) {
                                // Null name fields are stored as empty strings. getEmail() is only
                                // checked for emptiness, so it must not be null.
                                AppUtil.saveCustomerInfo(customer.getId().value,
                                        customer.getFirstName() != null ? customer.getFirstName() : "",
                                        customer.getLastName() != null ? customer.getLastName() : "",
                                        !customer.getEmail().isEmpty() ? customer.getEmail() : "", customer.getPhone());
                            }
                            AnalyticsHelper.getInstance();
                            // The login event's action, category and platform are set on the
                            // tracker's event object before send(). Label is set to null, so the
                            // event goes out without one.
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventTracker variablesTracker = EventTracker.getInstance();
                            // A fresh CustomVariableSet is passed to the tracker, then serialized
                            // with toString() and attached to a new TrackRequest under the
                            // visit-scope custom-variables key.
                            CustomVariableSet customVariables = new CustomVariableSet();
                            variablesTracker.addCustomVariables(customVariables);
                            TrackRequest trackRequest = new TrackRequest();
                            trackRequest.put(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES, customVariables.toString());
                            variablesTracker.trackRequest = trackRequest;
                            AnalyticsEvent loginEvent = eventTracker.event;
                            loginEvent.action = AnalyticsEvent.Action.LOGIN.toString();
                            loginEvent.category = AnalyticsEvent.Category.APPLICATION.toString();
                            loginEvent.platform = "ANDROID";
                            loginEvent.label = null;
                            eventTracker.send(loginEvent);
                            EventTracker firebaseTracker = EventTracker.getInstance();
                            // Each integration block below runs only when its Integrations flag is
                            // on. The blocks are independent, and none of them changes the values
                            // passed to the callback.
                            if (Integrations.isFirebaseEnabled()) {
                                Bundle
                                        params = new Bundle();
                                params.putString("method", "ANDROID");
                                firebaseTracker.firebase.analytics.zzy("login", params);
                            }

                            if (Integrations.isKlaviyoEnabled()) {
                                JSONObject properties;
                                // The event JSON nests EventProperties and CustomerProperties as
                                // JSON objects; if any step throws, properties is set to null
                                // before buildTrackUrl.
                                try {
                                    properties = KlaviyoTracker.createEvent("Log Into Account");
                                    properties.put("properties", KlaviyoTracker.toJson(new EventProperties()));
                                    properties.put("customer_properties", KlaviyoTracker.toJson(new CustomerProperties()));
                                } catch (Exception e) {
                                    properties = null;
                                }
                                KlaviyoTracker.send(KlaviyoTracker.buildTrackUrl(properties));
                                // A second request identifies the profile: the JSON is encoded
                                // with KlaviyoTracker.encode and appended to the host's
                                // /api/identify path.
                                JSONObject customerProfile = new JSONObject();
                                try {
                                    customerProfile.put("token", "KLAVIYO_PUBLIC_KEY");
                                    customerProfile.put("properties", KlaviyoTracker.toJson(new CustomerProperties()));
                                } catch (Exception ex) {
                                }
                                KlaviyoTracker.send(KlaviyoTracker.host + "/api/identify?data=" + KlaviyoTracker.encode(customerProfile));
                            }

                            if (Integrations.isCustomerTrackingEnabled()) {
                                EventTracker.getInstance();
                                if (Integrations.isCustomerTrackingEnabled()) {
                                    UserAccount userAccount = UserStore.getUser(io.realm.Realm.getDefaultInstance());
                                    // The stored Realm user, not the query's customer, supplies
                                    // the id, and the step is skipped when that user is absent or
                                    // the id is empty. decodeId turns the GraphId into the value
                                    // used both as the identity user id and in the LOGIN customer
                                    // event.
                                    if (userAccount != null && !TextUtils.isEmpty(userAccount.getCustomerId())) {
                                        IdentityTracker.setUserId(String.valueOf(AppUtil.decodeId(new GraphId(userAccount.getCustomerId()))));
                                        EventTracker.getInstance().logCustomerEvent(String.valueOf(AppUtil.decodeId(new GraphId(userAccount.getCustomerId()))), AnalyticsEvent.Action.LOGIN.toString());
                                    }
                                }
                            }

                            EventTracker.getInstance();
                            if(Integrations.isAppsFlyerEnabled()) {

                                AppsFlyerLib.getInstance().logEvent(MatkitApplication.instance.getApplicationContext(), AFInAppEventType.LOGIN, null);
                            }

                            // Success passes the token, the customer (which may be null) and the
                            // expiry as a java.util.Date, in that order.
                            loginCallback.onResult(true, customerToken, customer, expiry.toDate());
                        }
                    }
                } else {
                    ErrorReporter.report(customerQuery, customerResult, "Shopify", "getCustomerAccessTokenCreate", null);
                    // A Failure result carries its error object, which is passed on as the
                    // payload.
                    loginCallback.onResult(false, ((QueryResult.Failure) customerResult).error);
                }
                break;
            case 1:
                RealmList collected = (RealmList) this.source;
                Collection collection = (Collection) this.session;
                Activity activity = (Activity) this.activity;
                String handle = this.token;
                SearchResultsCallback callback = (SearchResultsCallback) this.callback;
                ProductModel product = (ProductModel) this.results;
                ArrayList filters = (ArrayList) this.timestamp;
                // Copies the previous results into a new list, so the caller's list is not
                // modified. A null list counts as empty.
                RealmList merged = new RealmList<>();
                if (collected != null) {
                    merged.addAll(collected);
                }

                // A page with at least one product edge is converted and saved. The callback is
                // then left to SavedProductsCallback, which receives the merged list and every
                // other input.
                if (collection.getProducts().getEdges().size() > 0) {

                    RealmList<Cart> carts = ProductConverter.convert(collection.getProducts().getEdges());

                    io.realm.Realm.getDefaultInstance();

                    UserStore.saveItems(carts, new SavedProductsCallback(merged, collection, activity, handle, callback, product, filters));
                } else {
                    // With no nodes, the callback gets an empty list, zero for both counts, and
                    // the remaining values from the collection as they are.
                    callback.onResults(new RealmList<>(), null, 0, collection.getProducts().getPageInfo().getHasNextPage(), collection.getProducts().getFilters(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kind 0 slot map: source holds the customer query result, session the token result, activity
     * the query, callback the ExtendedCallback, results the customer array and timestamp the
     * expiry DateTime. token holds the access token itself.
     */
    public LoginTask(QueryResult customerResult, QueryResult tokenResult, QueryRootQuery customerQuery, ExtendedCallback loginCallback, Customer[] customerStore, String customerToken, DateTime expiry) {
        this.kind = 0;
        this.source = customerResult;
        this.session = tokenResult;
        this.activity = customerQuery;
        this.token = customerToken;
        this.callback = loginCallback;
        this.results = customerStore;
        this.timestamp = expiry;
    }

    public LoginTask(RealmList collected, Collection collection, Activity activity, String handle, SearchResultsCallback callback, ProductModel product, ArrayList filters) {
        this.kind = 1;
        this.source = collected;
        this.session = collection;
        this.activity = activity;
        this.token = handle;
        this.callback = callback;
        this.results = product;
        this.timestamp = filters;
    }
}
