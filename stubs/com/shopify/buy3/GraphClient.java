// Stand-in for the Shopify Mobile Buy SDK's GraphClient: hands the query or mutation text the app built with the
// Storefront builders to the in-memory shop (ShopServer) and returns the app's call object, which delivers the answer. A client made
// for another store's domain and storefront access token is answered only when they are this shop's (401 otherwise).
package com.shopify.buy3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.graphql.GraphError;
import app.network.QueryResult;

public class GraphClient {
    /** The storefront's own domain (the base of its web pages); tests may point it at a local server. */
    public static String shopDomain = "demo-shop.example";
    /** Scheme and host the shop's images are served from; tests may point it at a local server. */
    public static String imageHost = "https://demo-shop.example";

    /** Domain and storefront access token of another store (the preview app's), or null for the app's own shop. */
    private final String shop, token;

    public GraphClient(Context context) {
        this(context, null, null);
    }

    public GraphClient(Context context, String shop, String token) {
        this.shop = shop;
        this.token = token;
    }

    public app.graph.impl.GraphClient queryGraph(Storefront.QueryRootQuery query) {
        return call(query.builder.toString());
    }

    public app.graph.impl.GraphClient mutateGraph(Storefront.MutationQuery mutation) {
        return call(mutation.builder.toString());
    }

    /** Forgets what earlier requests changed: the shop is read again from shop.json. */
    public static void reset() {
        ShopServer.reset();
    }

    private app.graph.impl.GraphClient call(String text) {
        return new app.graph.impl.GraphClient(() -> {
            // A client built without a domain and token is answered with no check at all, whereas
            // the real Buy SDK's builder requires both a shop domain and an access token. A
            // mismatch comes back as an IOException failure, not an HTTP response.
            if (shop != null && !(shop.equals(shopDomain) && ShopServer.get().issued(token))) {
                return new QueryResult.Failure(new java.io.IOException("401 Unauthorized: " + shop));
            }
            Object[] answer = ShopServer.get().run(text);
            List<GraphError> errors = new ArrayList<>();
            for (Object message : (List<?>) answer[1]) errors.add(new GraphError((String) message));
            return new QueryResult.Success(new QueryResult.Response(answer[0], errors));
        });
    }
}
