package app.network;

/** Request tags of the shop's web calls. */
public class ShopPaths {
    /** Tag of the search-suggestion requests, so a newer query can cancel the pending ones. */
    public static final String SEARCH_REQUEST_TAG = "search";
    /** Scheme and host of the shop's delivery-options service; tests point it at a local server. */
    public static String deliveryHost = "https://delivery.example.com";
}
