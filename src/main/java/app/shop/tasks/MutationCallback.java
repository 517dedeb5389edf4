/*
 * Turns the raw result of a storefront mutation into one ExtendedCallback call. It checks, in
 * order, for a transport failure, GraphQL errors, checkout user errors and other user errors
 * before treating the result as a success. On success, any returned checkout is stored on the
 * application instance before the callback runs, so the callback already sees it as current. The
 * kind chosen by the sender decides which part of the payload is passed on.
 */
package app.shop.tasks;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.UserError;
import com.shopify.buy3.Storefront.Mutation;
import com.shopify.buy3.Storefront.MutationQuery;

import java.util.List;

import app.network.QueryResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reads the answer to a storefront mutation. A returned checkout becomes the current one. The
 * callback gets false and the error message, or true and by kind: 8 the checkout's shipping
 * address; 0 the checkout's shipping rates and the checkout; any other kind the payload's first
 * object (e.g. the customer or address).
 */
public final class MutationCallback implements Function1<Object, Unit> {
    public final MutationQuery mutation;
    public final ExtendedCallback callback;
    public final int kind;

    public MutationCallback(MutationQuery mutation, ExtendedCallback callback, int kind) {
        this.mutation = mutation;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        // A transport failure is logged with the mutation and reaches the callback as false with
        // no results.
        if (!(result instanceof QueryResult.Success)) {
            ErrorReporter.report(mutation, result, "Shopify", "mutation", null);
            callback.onResult(false);
        } else if (((QueryResult.Success) result).response.hasErrors) {
            // GraphQL errors go to ErrorMessageTask in mode 0, and checkout user errors below go
            // to it in mode 1; in both cases the callback is handed to that task.
            new ErrorMessageTask(callback, (QueryResult) result, 0).run();
        } else {
            Obj payload = ((Mutation) ((QueryResult.Success) result).response.data).getPayload();
            List<?> checkoutErrors = payload == null ? null : (List<?>) payload.get("checkoutUserErrors");
            if (checkoutErrors != null && !checkoutErrors.isEmpty()) {
                new ErrorMessageTask(callback, (QueryResult) result, 1).run();
                return Unit.INSTANCE;
            }
            // Checkout user errors were handled above, so this finds customer or generic user
            // errors.
            String error = firstError(payload);
            if (error != null) {
                callback.onResult(false, error);
                return Unit.INSTANCE;
            }
            Obj checkout = (Obj) payload.get("checkout");
            // The checkout is stored before the callback runs. Kinds 8 and 0 both expect the
            // payload to contain a checkout.
            if (checkout != null) MatkitApplication.instance.checkout = (Checkout) checkout;
            if (kind == 8) {
                callback.onResult(true, checkout.get("shippingAddress"));
            } else if (kind == 0) {
                Obj rates = (Obj) checkout.get("availableShippingRates");
                // The rates are the list inside availableShippingRates, or null when the checkout
                // has none, followed by the checkout itself.
                callback.onResult(true, rates == null ? null : rates.get("shippingRates"), checkout);
            } else {
                Object value = null;
                // Takes the first value, in responseData's key order, that is an object; scalars
                // and lists are skipped, and null is sent if none is found.
                for (String key : payload.responseData.keySet()) {
                    if (payload.responseData.get(key) instanceof Obj) {
                        value = payload.responseData.get(key);
                        break;
                    }
                }
                callback.onResult(true, value);
            }
        }
        return Unit.INSTANCE;
    }

    /** The first user error of the payload, or null. */
    static String firstError(Obj payload) {
        // Checks these keys in this order and returns only the first error's message; a null
        // payload gives null.
        for (String key : new String[]{"checkoutUserErrors", "customerUserErrors", "userErrors"}) {
            List<?> errors = payload == null ? null : (List<?>) payload.get(key);
            if (errors != null && !errors.isEmpty()) return ((UserError) errors.get(0)).getMessage();
        }
        return null;
    }
}
