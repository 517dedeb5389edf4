/*
 * Talks to the shop about the signed-in customer through MessageSender. refreshToken renews the
 * access token stored in Realm and saves the new one in Realm, the preferences and the
 * application's signed-in state. fetchCustomer reads the customer with the application's token and
 * saves the details through AppUtil. Both tell their callback false whenever the answer lacks the
 * expected object.
 */
package app.shop.tasks;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.Customer;
import com.shopify.buy3.Storefront.MutationQuery;

import app.network.QueryResult;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import kotlin.Unit;

/** The signed-in customer's session: renewing the stored token and reading the customer. */
public final class CustomerRequests {
    /** Renews the stored access token; the callback is told whether a valid token is held again. */
    public static void refreshToken(ResultCallback callback) {
        // The first stored token of any kind is used.
        UserStore.AccessToken stored = Realm.getDefaultInstance().findFirst(UserStore.AccessToken.class, t -> true);
        // With no stored token the callback is told false at once, before any request.
        if (stored == null) {
            callback.onResult(false);
            return;
        }
        MutationQuery mutation = Storefront.mutation(AppUtil.getQueryContext(), new StorefrontQuery(stored.token, 2));
        MessageSender.mutate(mutation, result -> {
            // A failed request, errors in the answer or a missing payload all leave payload null
            // and end in false.
            Obj payload = result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors
                    ? ((Storefront.Mutation) ((QueryResult.Success) result).response.data).getPayload() : null;
            Obj token = payload == null ? null : (Obj) payload.get("customerAccessToken");
            if (token == null) {
                callback.onResult(false);
            } else {
                // expiresAt is parsed as an ISO date-time text by Joda before being stored with
                // the token.
                UserStore.saveAccessToken(Realm.getDefaultInstance(), (String) token.get("accessToken"),
                        org.joda.time.DateTime.parse((String) token.get("expiresAt")).toDate());
                // The same token is kept in the preferences under "shopifyToken" and the app is
                // marked signed in before success is reported.
                MatkitApplication.instance.preferences.edit().putString("shopifyToken", (String) token.get("accessToken")).apply();
                MatkitApplication.instance.setLoggedIn(true);
                callback.onResult(true);
            }
            return Unit.INSTANCE;
        });
    }

    /** Reads the signed-in customer and stores their details (the e-mail is the one signed in with). */
    public static void fetchCustomer(String email, ResultCallback callback) {
        String token = MatkitApplication.instance.customerAccessToken;
        MessageSender.query(Storefront.query(AppUtil.getQueryContext(), new CustomerQuery(token, 3)), result -> {
            // A failed request, an answer without data or a token the shop no longer knows all
            // give a null customer and a false result.
            Customer customer = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).getCustomer() : null;
            if (customer == null) {
                callback.onResult(false);
            } else {
                // The shop's e-mail wins; the given one fills in only when the shop has none, e.g.
                // null from SlideshowFragment.
                AppUtil.saveCustomerInfo(customer.getId().value, customer.getFirstName(), customer.getLastName(),
                        customer.getEmail() != null ? customer.getEmail() : email, customer.getPhone());
                callback.onResult(true, customer);
            }
            return Unit.INSTANCE;
        });
    }
}
