/*
 * Sends requests to the storefront GraphQL client and to the generated API client, and turns each
 * answer into an ExtendedCallback or ResultCallback call. Storefront mutations are read by
 * MutationCallback, whose kind number decides what the callback gets; it also makes any checkout
 * in the payload the application's current checkout. Checkout calls share state on the application
 * instance: the current checkout, the basket, the session shipping address and the customer access
 * token. Methods built on checkoutMutation need a current checkout, so createCheckout or
 * refreshCheckout must have succeeded first.
 */
package app.shop.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AddressManager;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressInput;
import com.shopify.buy3.Storefront.CheckoutLineItemInput;
import com.shopify.buy3.Storefront.ShippingRate;
import com.shopify.buy3.Storefront.Customer;
import com.shopify.buy3.Storefront.CheckoutCreateInput;
import com.shopify.buy3.Storefront.MutationQuery;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch4.CallbackDispatcher;
import app.graphql.GraphQuery;
import app.model.PickupLocation;
import app.network.QueryResult;
import app.models.UserAccount;
import app.shop.tasks2.LoginCallback;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.CustomerEndpointsApi;
import io.swagger.client.api.ReviewEndpointsApi;
import io.swagger.client.model.CustomerInfoRequestDto;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ProductReview;
import kotlin.Unit;

/**
 * Sends the app's storefront requests: sign-in, sign-up, password reset, the checkout (made from
 * the basket, its address and shipping rate) and any written mutation; also the shop's data and
 * the product reviews. Results go to the given callback.
 */
public final class MessageSender {
    /**
     * Enqueues the mutation on the shop client; the handler gets the raw result, and the readers
     * treat anything but a QueryResult.Success as a failure.
     */
    static void mutate(MutationQuery mutation, kotlin.jvm.functions.Function1<Object, Unit> handler) {
        MatkitApplication.instance.getShopClient().mutateGraph(mutation).enqueue(handler);
    }

    /**
     * Same as mutate, but for read queries.
     */
    static void query(Storefront.QueryRootQuery query, kotlin.jvm.functions.Function1<Object, Unit> handler) {
        MatkitApplication.instance.getShopClient().queryGraph(query).enqueue(handler);
    }

    /** Sends the mutation; the callback gets the payload's first object. */
    public static void runMutation(MutationQuery mutation, ExtendedCallback callback) {
        // Kind 1 makes MutationCallback pass on the first object value it finds in the payload.
        mutate(mutation, new MutationCallback(mutation, callback, 1));
    }

    /** The checkout shipping address update for the current checkout. */
    public static MutationQuery buildAddressMutation(MailingAddressInput address) {
        return Storefront.mutation(AppUtil.getQueryContext(), new CallbackDispatcher(address));
    }

    /** Puts the address on the current checkout; the callback gets the checkout's shipping address. */
    public static void sendAddress(MailingAddressInput address, ExtendedCallback callback) {
        MutationQuery mutation = buildAddressMutation(address);
        // Kind 8 answers with the checkout's shippingAddress; the returned checkout also becomes
        // the current one.
        mutate(mutation, new MutationCallback(mutation, callback, 8));
    }

    /** The shop's pickup locations; the callback gets them as PickupLocations. */
    public static void loadPickupLocations(ExtendedCallback callback) {
        // Asks for at most 20 locations.
        queryRoot("locations(first:20){id,name}", "locations", (ok, results) -> {
            ArrayList<PickupLocation> locations = new ArrayList<>();
            // A failed query walks an empty list, so a failure and a shop with no locations both
            // report false with an empty list.
            for (Object node : ok ? (List<?>) results[0] : List.of()) {
                PickupLocation location = new PickupLocation();
                location.id = String.valueOf(((Obj) node).get("id"));
                location.name = (String) ((Obj) node).get("name");
                locations.add(location);
            }
            callback.onResult(!locations.isEmpty(), locations);
        });
    }

    public static void clearCheckout() {
        // With no current checkout, the next refreshCheckout creates a new one instead of
        // updating, and calls built on checkoutMutation cannot run.
        MatkitApplication.instance.checkout = null;
    }

    /** Creates the checkout from the basket, the shipping address and the customer's (else the saved) e-mail; the callback gets its rates. */
    public static void createCheckout(Context context, ExtendedCallback callback) {
        CheckoutCreateInput input = new CheckoutCreateInput();
        input.lineItems = new Storefront.Input<>(lines());
        // A signed-in customer's e-mail takes priority over the one saved in preferences; with
        // neither, the checkout is created without an e-mail.
        String email = customerEmail() != null ? customerEmail() : MatkitApplication.instance.preferences.getString("email", null);
        if (email != null) input.email = new Storefront.Input<>(email);
        MailingAddress address = MatkitApplication.instance.shippingAddress;
        // The session address is copied field by field, because the create input takes a
        // MailingAddressInput.
        if (address != null) input.shippingAddress = new Storefront.Input<>(input(address));
        MutationQuery mutation = Storefront.mutation(AppUtil.getQueryContext(), new CallbackDispatcher(input));
        // Kind 0: the callback gets the shipping rates and the new checkout, which
        // MutationCallback also stores as the current one.
        mutate(mutation, new MutationCallback(mutation, callback, 0));
    }

    static List<CheckoutLineItemInput> lines() {
        List<CheckoutLineItemInput> lines = new ArrayList<>();
        // Makes one line per basket entry, in the map's iteration order. The entry's value is the
        // first constructor argument and its key the second. An empty basket gives an empty list.
        for (Map.Entry<String, Integer> item : MatkitApplication.instance.getBasket().entrySet()) {
            lines.add(new CheckoutLineItemInput(item.getValue(), item.getKey()));
        }
        return lines;
    }

    /** The signed-in customer's e-mail; null for a guest. */
    static String customerEmail() {
        // The stored user is read only while an access token exists, so a stored user left over
        // after sign-out does not count.
        UserAccount user = MatkitApplication.instance.customerAccessToken == null ? null : UserStore.getUser(Realm.getDefaultInstance());
        return user == null ? null : user.email;
    }

    public static MailingAddressInput input(MailingAddress address) {
        return new MailingAddressInput().setAddress1(address.getAddress1()).setAddress2(address.getAddress2()).setCity(address.getCity()).setCompany(address.getCompany()).setCountry(address.getCountry()).setFirstName(address.getFirstName())
                .setLastName(address.getLastName()).setPhone(address.getPhone()).setProvince(address.getProvince()).setZip(address.getZip());
    }

    /**
     * Returns the value in the quoted form that GraphQuery.appendQuoted writes, ready to splice
     * into hand-built arguments.
     */
    static String quote(String value) {
        StringBuilder text = new StringBuilder();
        GraphQuery.appendQuoted(text, value);
        return text.toString();
    }

    /** name(checkoutId:"<current checkout>"<args>){checkout{…},checkoutUserErrors{…}}. */
    static MutationQuery checkoutMutation(String name, String args) {
        // The id is read when the mutation is built, so a current checkout must exist at that
        // moment, not only when the answer comes back.
        String id = MatkitApplication.instance.checkout.getId().value;
        return Storefront.mutation(AppUtil.getQueryContext(), m -> {
            m.addField(name);
            // args directly follows the checkoutId argument, so it must start with a comma, as
            // every caller's does, or be empty.
            m.builder.append("(checkoutId:").append(quote(id)).append(args).append("){checkout{");
            // Every checkout mutation asks for the same checkout fields, so MutationCallback can
            // store any of their answers as the current checkout.
            new CheckoutFieldsDefinition().define(new Storefront.CheckoutQuery(m.builder));
            m.builder.append("},checkoutUserErrors{code,field,message}}");
        });
    }

    /**
     * Brings the checkout up to date: its lines become the basket's, the signed-in customer's e-mail
     * goes on it when it has another, then the session's shipping address; without a checkout one is
     * created. The callback gets the rates.
     */
    public static void refreshCheckout(Context context, ExtendedCallback callback) {
        if (MatkitApplication.instance.checkout == null) {
            createCheckout(context, callback);
            return;
        }
        StringBuilder lines = new StringBuilder(",lineItems:[");
        // The prefix ",lineItems:[" is 12 characters long, so the length test adds a comma before
        // every line but the first. With two lines the text becomes the prefix, line one, a comma,
        // then line two.
        for (CheckoutLineItemInput line : lines()) line.appendTo(lines.length() > 12 ? lines.append(',') : lines);
        // Replacing the lines, rather than adding to them, makes the checkout match the basket
        // even after items were removed from it.
        MutationQuery mutation = checkoutMutation("checkoutLineItemsReplace", lines.append(']').toString());
        MailingAddress address = MatkitApplication.instance.shippingAddress;
        // This is the last step. With a session address, a successful earlier step is followed by
        // the address update, and that update's kind 0 result reaches the caller. Without an
        // address, the earlier step's result goes straight to the caller.
        ExtendedCallback then = address == null ? callback : (ok, results) -> {
            if (!ok) {
                callback.onResult(false, results);
                return;
            }
            MutationQuery update = buildAddressMutation(input(address));
            mutate(update, new MutationCallback(update, callback, 0));
        };
        String email = customerEmail();
        // The e-mail step runs only for a signed-in customer whose e-mail differs from the
        // checkout's, compared before the line replace. A failing step stops the chain and passes
        // false with its results.
        mutate(mutation, new MutationCallback(mutation, email == null || email.equals(MatkitApplication.instance.checkout.get("email")) ? then : (ok, results) -> {
            if (!ok) {
                callback.onResult(false, results);
                return;
            }
            // The e-mail update is built by CustomerQuery, and its kind 0 result continues into
            // the address step held in then.
            MutationQuery update = Storefront.mutation(AppUtil.getQueryContext(), new CustomerQuery(email, 2));
            mutate(update, new MutationCallback(update, then, 0));
        }, 0));
    }

    /** Sets the chosen shipping rate on the current checkout. */
    public static void completeCheckout(ShippingRate rate, ExtendedCallback callback) {
        // The rate is named by its handle; kind 0 returns the rates again along with the updated
        // checkout.
        MutationQuery mutation = checkoutMutation("checkoutShippingLineUpdate", ",shippingRateHandle:" + quote(rate.getHandle()));
        mutate(mutation, new MutationCallback(mutation, callback, 0));
    }

    /** Places the order of the current checkout, which must have nothing left to pay. */
    public static void completeOrder(ExtendedCallback callback) {
        // Through runMutation the callback gets the payload's first object value, and the returned
        // checkout still becomes the current one.
        runMutation(checkoutMutation("checkoutCompleteFree", ""), callback);
    }

    public static void saveNote(String note, ExtendedCallback callback) {
        // The note is sent as the note field of the checkout attributes input.
        runMutation(checkoutMutation("checkoutAttributesUpdateV2", ",input:{note:" + quote(note) + "}"), callback);
    }

    /** The shop's data (name, the countries it ships to); the shop name is not needed for it. */
    public static void send(String shopName, ExtendedCallback callback) {
        // The callback gets false with no results when the answer has no shop value.
        queryRoot("shop{name,shipsToCountries}", "shop", callback);
    }

    /** Queries one root field (e.g. node(id:"…"){…}); the callback gets its value under key. */
    public static void queryRoot(String selection, String key, ExtendedCallback callback) {
        query(Storefront.query(AppUtil.getQueryContext(), q -> q.addField(selection)), result -> {
            // ok requires a success without GraphQL errors. A missing value under key also counts
            // as a failure, and then the callback gets no results at all, so results[0] can be
            // read only when ok is true.
            boolean ok = result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors;
            Object value = ok ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get(key) : null;
            if (value != null) callback.onResult(true, value);
            else callback.onResult(false);
            return Unit.INSTANCE;
        });
    }

    /** The signed-in customer's addresses become the address book (AddressManager); the callback gets them. */
    public static void loadAddresses(ExtendedCallback callback) {
        // Asks for up to 50 addresses, each with the ADDRESS field selection.
        queryRoot("customer(customerAccessToken:\"" + MatkitApplication.instance.customerAccessToken
                + "\"){addresses(first:50){edges{node" + CheckoutFieldsDefinition.ADDRESS + "}}}", "customer", (ok, results) -> {
            // The book is a list that screens show, so it changes on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                List<MailingAddress> book = AddressManager.getInstance().addresses;
                if (ok) {
                    // Only a successful answer replaces the book; on failure the old entries stay
                    // and the callback gets null.
                    book.clear();
                    // Each edge's node is cast to MailingAddress and added, so the shared list
                    // holds the objects the answer parsed.
                    for (Object edge : (List<?>) ((Obj) ((Obj) results[0]).get("addresses")).get("edges")) book.add((MailingAddress) ((Obj) edge).get("node"));
                }
                callback.onResult(ok, ok ? book : null);
            });
        });
    }

    public static void deleteAddress(String id, ExtendedCallback callback) {
        runMutation(Storefront.mutation(AppUtil.getQueryContext(), m -> {
            m.addField("customerAddressDelete");
            // The token and address id are both quoted. Through runMutation, a customer user error
            // comes back as false with its message.
            m.builder.append("(customerAccessToken:").append(quote(MatkitApplication.instance.customerAccessToken)).append(",id:")
                    .append(quote(id)).append("){deletedCustomerAddressId,customerUserErrors{code,field,message}}");
        }), callback);
    }

    /** Applies a code to the current checkout as a discount code; one the shop does not know, as a gift card. */
    public static void applyCode(String code, ExtendedCallback discountCallback, ExtendedCallback giftCardCallback) {
        MutationQuery mutation = checkoutMutation("checkoutDiscountCodeApplyV2", ",discountCode:" + quote(code));
        // A failed discount step, whether a network error or a user error, never reaches
        // discountCallback. The same code is tried again as a gift card, and only giftCardCallback
        // hears that outcome.
        mutate(mutation, new MutationCallback(mutation, (ok, results) -> {
            if (ok) discountCallback.onResult(true, results);
            else runMutation(Storefront.mutation(AppUtil.getQueryContext(), new GiftCardsQueryWriter(new ArrayList<>(List.of(code)), 0)), giftCardCallback);
        }, 0));
    }

    /** Signs in: the token is made, then the customer is read and stored (LoginTask). */
    public static void login(String email, String password, ExtendedCallback callback) {
        MutationQuery mutation = Storefront.mutation(AppUtil.getQueryContext(), m -> {
            m.addField("customerAccessTokenCreate");
            m.builder.append("(input:{email:");
            GraphQuery.appendQuoted(m.builder, email);
            m.builder.append(",password:");
            GraphQuery.appendQuoted(m.builder, password);
            m.builder.append("}){customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}");
        });
        mutate(mutation, tokenResult -> {
            // The payload is read only from a success without GraphQL errors; a transport failure
            // or a GraphQL error leaves it null.
            Obj payload = tokenResult instanceof QueryResult.Success && !((QueryResult.Success) tokenResult).response.hasErrors
                    ? ((Storefront.Mutation) ((QueryResult.Success) tokenResult).response.data).getPayload() : null;
            Obj token = payload == null ? null : (Obj) payload.get("customerAccessToken");
            if (token == null) {
                // Without a token the callback gets false and the first user error message, which
                // is null when there was no payload or no listed error.
                callback.onResult(false, MutationCallback.firstError(payload));
                return Unit.INSTANCE;
            }
            String accessToken = (String) token.get("accessToken");
            // expiresAt is parsed by Joda-Time's DateTime.parse, which reads ISO 8601 text.
            DateTime expiry = DateTime.parse((String) token.get("expiresAt"));
            // The customer is read with the new token before anything about the sign-in is stored.
            Storefront.QueryRootQuery customerQuery = Storefront.query(AppUtil.getQueryContext(), new CustomerQuery(accessToken, 3));
            query(customerQuery, customerResult -> {
                // LoginTask gets both answers, the customer query for reporting, an empty
                // one-element Customer array, and the token with its expiry.
                new LoginTask((QueryResult) customerResult, (QueryResult) tokenResult, customerQuery, callback,
                        new Customer[1], accessToken, expiry).run();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public static void signUp(String firstName, String lastName, String email, String password, ExtendedCallback callback) {
        MutationQuery mutation = Storefront.mutation(AppUtil.getQueryContext(), m -> {
            m.addField("customerCreate");
            m.builder.append("(input:{firstName:");
            GraphQuery.appendQuoted(m.builder, firstName);
            m.builder.append(",lastName:");
            GraphQuery.appendQuoted(m.builder, lastName);
            m.builder.append(",email:");
            GraphQuery.appendQuoted(m.builder, email);
            m.builder.append(",password:");
            GraphQuery.appendQuoted(m.builder, password);
            m.builder.append("}){customer{id,email},customerUserErrors{code,field,message}}");
        });
        // Kind 1: on success the callback gets the payload's first object, which here is the
        // customer with its id and e-mail.
        runMutation(mutation, callback);
    }

    /** Asks the shop to mail a password reset link. */
    public static void recoverPassword(String email, ExtendedCallback callback) {
        // Through runMutation, either success or the first user error message reaches the
        // callback.
        runMutation(Storefront.mutation(AppUtil.getQueryContext(), new CustomerQuery(email, 1)), callback);
    }

    /** Signs in to the app's own server with a username and password (mobile login). */
    public static void mobileLogin(String username, String password, LoginCallback callback) {
        // Unlike the storefront calls, this one goes through the generated API client, and
        // LoginApiCallback reads the answer together with the request and username.
        ShopneyMobileLoginDto request = new ShopneyMobileLoginDto(username, password);
        new CustomerEndpointsApi(MatkitApplication.instance.apiClient).loginAsync(request,
                new LoginApiCallback(request, username, callback));
    }

    /** Sends the customer's details to the app's own server; the callback is told on the main thread. */
    public static void sendCustomerInfo(CustomerInfoRequestDto info, ResultCallback callback) {
        new CustomerEndpointsApi(MatkitApplication.instance.apiClient).customerInfoAsync(info,
                new CustomerInfoCallback(info, "customerInfo", callback));
    }

    /** One page (5 reviews) of a product's reviews in the sort order (null: newest first): results[0] is the page. */
    public static void loadReviews(String productId, int page, String sort, ResultCallback callback) {
        // The page size is fixed at 5; the page and sort are passed through unchanged.
        new ReviewEndpointsApi(MatkitApplication.instance.apiClient).reviewsAsync(productId, page, 5, sort, reply(productId, "reviews", callback));
    }

    /** Sends a new review: results[0] is the stored review; a refusal gives its message. */
    public static void sendReview(ProductReview review, ResultCallback callback) {
        // On failure, the review's product id is what the log shows as the request.
        new ReviewEndpointsApi(MatkitApplication.instance.apiClient).addReviewAsync(review, reply(review.getProductId(), "addReview", callback));
    }

    /** Counts a like (or, when like is false, a dislike) of the review. */
    public static void voteReview(long reviewId, boolean like, ResultCallback callback) {
        // On failure, the review id is what the log shows as the request.
        new ReviewEndpointsApi(MatkitApplication.instance.apiClient).voteAsync(reviewId, like, reply(reviewId, "vote", callback));
    }

    /**
     * Adapts the generated ApiCallback to a ResultCallback. On success the body becomes
     * results[0]. On failure the error is logged under the Reviews service and the exception
     * message is passed on. Progress events are ignored.
     */
    private static <T> ApiCallback<T> reply(Object request, String operation, ResultCallback callback) {
        return new ApiCallback<T>() {
            public void onSuccess(T result, int code, Map<String, List<String>> headers) {
                callback.onResult(true, result);
            }

            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                ErrorReporter.report(request, e, "Reviews", operation, null);
                callback.onResult(false, e.getMessage());
            }

            public void onUploadProgress(long done, long total, boolean finished) {
            }

            public void onDownloadProgress(long done, long total, boolean finished) {
            }
        };
    }
}
