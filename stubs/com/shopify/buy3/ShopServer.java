// Stand-in for the storefront server the Buy SDK's GraphClient talks to: an in-memory shop loaded from shop.json
// (products, collections, customers with passwords, addresses and orders, pages, blogs, shipping rates, gift cards,
// discount codes) that answers the query and mutation text the app writes, and keeps what mutations change.
package com.shopify.buy3;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

@SuppressWarnings({"unchecked", "rawtypes"})
final class ShopServer {
    private static ShopServer instance;
    private static final Object NONE = new Object();

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> nodes = new HashMap<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    /** Password reset mails asked for, by e-mail: the shop sends at most three. */
    private final Map<Object, Integer> recoveries = new HashMap<>();
    private int next = 1000;

    static synchronized ShopServer get() {
        if (instance == null) instance = new ShopServer();
        return instance;
    }

    static synchronized void reset() {
        instance = null;
    }

    private ShopServer() {
        data = load();
        prep(data, null, null, null);
        for (Map c : list(data, "collections")) {
            List<Object> products = new ArrayList<>();
            for (Object id : list(c, "products")) products.add(nodes.get(gid("Product", id)));
            c.put("products", products);
        }
        for (Map c : list(data, "customers"))
            for (Map o : list(c, "orders"))
                for (Map li : list(o, "lineItems")) li.put("variant", nodes.get(gid("ProductVariant", li.get("variant"))));
    }

    private static Map<String, Object> load() {
        try (InputStream res = ShopServer.class.getResourceAsStream("shop.json");
             InputStream in = res != null ? res : new FileInputStream("stubs/com/shopify/buy3/shop.json");
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("shop.json not readable", e);
        }
    }

    /** Gives loaded or new objects their type name, global id and parent; whole numbers become ints. */
    private void prep(Object v, String field, String parentType, Map parent) {
        if (v instanceof List) {
            for (Object o : (List) v) prep(o, field, parentType, parent);
            return;
        }
        if (!(v instanceof Map) || ((Map) v).containsKey("__typename")) return;
        Map<String, Object> m = (Map<String, Object>) v;
        String type = field == null ? null : typeOf(field, parentType);
        if (type != null) {
            m.put("__typename", type);
            if (m.get("id") == null) m.put("id", next++);
            m.put("id", gid(type, m.get("id")));
            nodes.put((String) m.get("id"), m);
        }
        if (parent != null) m.put("__parent", parent);
        for (Map.Entry<String, Object> e : new ArrayList<>(m.entrySet())) {
            Object x = e.getValue();
            if (x instanceof Double && (Double) x == Math.rint((Double) x)) m.put(e.getKey(), ((Double) x).intValue());
            else if (!e.getKey().startsWith("__")) prep(x, e.getKey(), type, m);
        }
    }

    private static String gid(String type, Object id) {
        String s = id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id);
        return s.startsWith("gid://") ? s : "gid://shopify/" + type + "/" + s;
    }

    /** The type of the objects a stored field (or a list answered as a connection) holds. */
    private static String typeOf(String f, String parent) {
        switch (f) {
            case "products": return "Product";
            case "variants": return "ProductVariant";
            case "images": case "image": return "Image";
            case "options": return "ProductOption";
            case "metafields": return "Metafield";
            case "collections": return "Collection";
            case "customers": return "Customer";
            case "addresses": case "shippingAddress": return "MailingAddress";
            case "orders": return "Order";
            case "lineItems": return "Checkout".equals(parent) ? "CheckoutLineItem" : "OrderLineItem";
            case "pages": return "Page";
            case "blogs": return "Blog";
            case "articles": return "Article";
            case "authorV2": return "ArticleAuthor";
            case "shippingRates": return "ShippingRate";
            case "checkout": return "Checkout";
            case "shop": return "Shop";
            case "search": return "SearchResultItem";
            default: return null;
        }
    }

    // ---- answering a request

    /** Whether the shop gave out this storefront access token. */
    synchronized boolean issued(String token) {
        return ((List<?>) data.get("storefrontAccessTokens")).contains(token);
    }

    /** [0] the data (Storefront.QueryRoot or Storefront.Mutation, null on errors), [1] the error messages. */
    synchronized Object[] run(String text) {
        List<String> errors = new ArrayList<>();
        Storefront.Obj root = null;
        try {
            Object[] request = Gql.parse(text);
            boolean mutation = "mutation".equals(request[0]);
            root = Storefront.make(mutation ? "Mutation" : "QueryRoot");
            for (Gql.Sel s : (List<Gql.Sel>) request[1]) {
                Object v = mutation ? mutate(s) : query(s);
                if (v == NONE) errors.add("Field '" + s.name + "' doesn't exist on type '" + (mutation ? "Mutation" : "QueryRoot") + "'");
                else root.responseData.put(s.key(), out(v, s, typeOf(s.name, null)));
            }
        } catch (RuntimeException e) {
            errors.add(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        // When any error occurs, the whole data object is dropped, so a request that names one
        // unknown field gets no data even for its valid fields.
        return new Object[] {errors.isEmpty() ? root : null, errors};
    }

    private Object query(Gql.Sel s) {
        Object handle = s.arg("handle"), id = s.arg("id");
        switch (s.name) {
            case "shop": return data.get("shop");
            case "product": case "productByHandle": return find(list(data, "products"), handle, id);
            case "collection": case "collectionByHandle": return find(list(data, "collections"), handle, id);
            case "page": case "pageByHandle": return find(list(data, "pages"), handle, id);
            case "blog": case "blogByHandle": return find(list(data, "blogs"), handle, id);
            case "products": case "collections": case "pages": case "blogs": return data.get(s.name);
            case "articles": return articles();
            case "locations": return data.get("locations");
            case "node": return nodes.get(id);
            case "nodes": {
                List<Object> r = new ArrayList<>();
                for (Object i : (List) s.arg("ids")) r.add(nodes.get(i));
                return r;
            }
            case "customer": return tokens.get(s.arg("customerAccessToken"));
            // Search here only ever yields products, filtered later by the query argument in
            // connection(). The real Storefront search can also return pages and articles.
            case "search": return list(data, "products");
            // Recommendations here list the other products of the same productType first and then
            // every remaining product. The real Storefront API picks them with its own
            // recommendation logic and returns a short list.
            case "productRecommendations": {
                Map p = nodes.get(s.arg("productId"));
                List<Object> same = new ArrayList<>(), other = new ArrayList<>();
                for (Map q : list(data, "products"))
                    if (q != p) (p != null && Objects.equals(q.get("productType"), p.get("productType")) ? same : other).add(q);
                same.addAll(other);
                return p == null ? null : same;
            }
            case "predictiveSearch": return predictive(s);
            case "localization": {
                List<Object> countries = new ArrayList<>();
                for (Object c : list((Map) data.get("shop"), "shipsToCountries"))
                    countries.add(map("isoCode", c, "name", new Locale("", c.toString()).getDisplayCountry(Locale.ENGLISH),
                            "currency", map("isoCode", currency())));
                // The current country is always the first of shipsToCountries. Any buyer or
                // context country the request gives is ignored.
                return map("country", countries.get(0), "availableCountries", countries);
            }
            default: return NONE;
        }
    }

    private List<Object> articles() {
        List<Object> r = new ArrayList<>();
        for (Map b : list(data, "blogs")) r.addAll(list(b, "articles"));
        return r;
    }

    private Map<String, Object> predictive(Gql.Sel s) {
        String q = String.valueOf(s.arg("query")).toLowerCase(Locale.ROOT);
        int limit = s.arg("limit") == null ? 10 : ((Number) s.arg("limit")).intValue();
        List types = s.arg("types") == null ? List.of("PRODUCT", "COLLECTION", "QUERY", "ARTICLE", "PAGE") : (List) s.arg("types");
        Map<String, Object> r = new HashMap<>();
        String[][] kinds = {{"PRODUCT", "products"}, {"COLLECTION", "collections"}, {"ARTICLE", "articles"}, {"PAGE", "pages"}};
        List<Object> queries = new ArrayList<>();
        for (String[] k : kinds) {
            List<Object> hits = new ArrayList<>();
            List<Object> all = k[1].equals("articles") ? articles() : new ArrayList<>(list(data, k[1]));
            for (Object m : all) if (types.contains(k[0]) && hits.size() < limit && matches((Map) m, q)) hits.add(m);
            r.put(k[1], hits);
            if (k[0].equals("PRODUCT") && types.contains("QUERY"))
                for (Object m : hits) queries.add(map("text", String.valueOf(((Map) m).get("title")).toLowerCase(Locale.ROOT),
                        "styledText", "<mark>" + q + "</mark>"));
        }
        r.put("queries", queries);
        return r;
    }

    /** A stored value as the answer to selection s; type is the type a list field's items have. */
    private Object out(Object v, Gql.Sel s, String type) {
        if (v == null) return null;
        if (v instanceof List) {
            if (s.sub != null && has(s.sub, "edges", "nodes", "pageInfo")) return connection((List) v, s, type);
            List<Object> r = new ArrayList<>();
            for (Object o : (List) v) r.add(out(o, s, type));
            return r;
        }
        List<Gql.Sel> sub = s.sub == null ? List.of() : s.sub;
        if (v instanceof Map) return obj((Map) v, sub);
        // Any scalar asked for with sub-fields is answered as a MoneyV2 in the shop's currency.
        // The real schema types each field on its own.
        if (s.sub != null) return obj(map("__typename", "MoneyV2", "amount", money(v), "currencyCode", currency()), sub);
        if (s.name.startsWith("countryCode") || s.name.equals("shipsToCountries")) return en(Storefront.CountryCode.class, v);
        if (s.name.equals("currencyCode")) return en(Storefront.CurrencyCode.class, v);
        return v;
    }

    private Storefront.Obj obj(Map<String, Object> m, List<Gql.Sel> sel) {
        String type = (String) m.get("__typename");
        Storefront.Obj o = Storefront.make(type);
        fill(o, m, type, sel);
        return o;
    }

    private void fill(Storefront.Obj o, Map<String, Object> m, String type, List<Gql.Sel> sel) {
        for (Gql.Sel s : sel) {
            if (s.on != null) {
                // Fragments on Node or Media are applied to every object whatever its type. Real
                // GraphQL applies an interface fragment only to types that implement it.
                if (s.on.equals(type) || s.on.equals("Node") || s.on.equals("Media")) fill(o, m, type, s.sub);
            } else if (s.name.equals("__typename")) {
                o.responseData.put(s.key(), type);
            } else if (s.name.equals("id")) {
                Object id = m.get("id");
                o.responseData.put(s.key(), id != null && id.toString().startsWith("gid://") ? new com.shopify.graphql.support.ID(id.toString()) : id);
            } else {
                Object v = out(field(m, type, s), s, typeOf(s.name, type)), old = o.responseData.get(s.key());
                if (old instanceof Storefront.Obj && v instanceof Storefront.Obj) ((Storefront.Obj) old).responseData.putAll(((Storefront.Obj) v).responseData);
                else o.responseData.put(s.key(), v);
            }
        }
    }

    /** A field's stored value, or the value worked out from the stored ones. */
    private Object field(Map<String, Object> m, String type, Gql.Sel s) {
        String n = s.name;
        switch (type + "." + n) {
            case "Product.priceRange": return range(m, "price");
            case "Product.compareAtPriceRange": return range(m, "compareAtPrice");
            case "Product.availableForSale": return available(m);
            case "ProductVariant.availableForSale": return available(m);
            case "Product.totalInventory": {
                int count = 0;
                for (Map v : list(m, "variants")) if (v.get("quantityAvailable") != null) count += ((Number) v.get("quantityAvailable")).intValue();
                return count;
            }
            case "Product.featuredImage": return first(list(m, "images"));
            case "ProductVariant.image": return m.get("image") != null ? m.get("image") : first(list((Map) m.get("__parent"), "images"));
            case "ProductVariant.product": return m.get("__parent");
            case "Product.collections": {
                List<Object> r = new ArrayList<>();
                for (Map c : list(data, "collections")) for (Map p : list(c, "products")) if (p == m) r.add(c);
                return r;
            }
            case "Product.media": {
                List<Object> r = new ArrayList<>();
                for (Map i : list(m, "images"))
                    r.add(map("__typename", "MediaImage", "id", String.valueOf(i.get("id")).replace("/Image/", "/MediaImage/"),
                            "mediaContentType", "IMAGE", "alt", i.get("altText"), "image", i, "previewImage", i));
                for (Map v : list(m, "videos"))
                    r.add(map("__typename", "Video", "id", "gid://shopify/Video/" + v.get("id"), "mediaContentType", "VIDEO",
                            "alt", v.get("altText"), "previewImage", first(list(m, "images")), "sources", List.of(map("mimeType", "video/mp4",
                            "url", String.valueOf(v.get("url")).replaceFirst("^https://[^/]+", GraphClient.imageHost)))));
                return r;
            }
            case "Product.metafields": {
                if (s.arg("identifiers") == null) return m.get("metafields");
                List<Object> r = new ArrayList<>();
                for (Map id : (List<Map>) s.arg("identifiers")) {
                    Object hit = null;
                    for (Map f : list(m, "metafields"))
                        if (f.get("namespace").equals(id.get("namespace")) && f.get("key").equals(id.get("key"))) hit = f;
                    r.add(hit);
                }
                return r;
            }
            case "Product.onlineStoreUrl": return url("/products/", m);
            case "Collection.onlineStoreUrl": return url("/collections/", m);
            case "Page.onlineStoreUrl": return url("/pages/", m);
            case "Article.onlineStoreUrl": return url("/blogs/" + ((Map) m.get("__parent")).get("handle") + "/", m);
            case "Article.blog": return m.get("__parent");
            case "Blog.articleByHandle": return find(list(m, "articles"), s.arg("handle"), null);
            case "Customer.defaultAddress": return first(list(m, "addresses"));
            case "Customer.displayName":
            case "MailingAddress.name": return (str(m.get("firstName")) + " " + str(m.get("lastName"))).trim();
            case "MailingAddress.formattedArea": return join(", ", m.get("city"), m.get("province"), m.get("country"));
            case "MailingAddress.formatted":
                return List.of(str(m.get("address1")), join(" ", m.get("city"), m.get("province"), m.get("zip")), str(m.get("country")));
            case "Image.url": case "Image.src": case "Image.originalSrc": case "Image.transformedSrc":
                return String.valueOf(m.get("url")).replaceFirst("^https://[^/]+", GraphClient.imageHost);
            default:
                if (!m.containsKey(n) && n.endsWith("V2")) n = n.substring(0, n.length() - 2);
                return m.get(n);
        }
    }

    /** A list answered as a connection: filtered, sorted, paged by first/after/last/before. */
    private Storefront.Obj connection(List<Object> all, Gql.Sel s, String type) {
        List<Object> l = new ArrayList<>(all);
        l.removeIf(o -> o == null || s.arg("query") != null && !matches((Map) o, s.arg("query").toString())
                || !passes((Map) o, s.arg("filters")) || !passes((Map) o, s.arg("productFilters")));
        Object key = s.arg("sortKey");
        if ("TITLE".equals(key)) l.sort(Comparator.comparing((Object o) -> str(((Map) o).get("title"))));
        // Only TITLE and PRICE reorder the list. Any other sort key, such as BEST_SELLING,
        // CREATED_AT or RELEVANCE, keeps the order from shop.json, unlike the real API.
        if ("PRICE".equals(key)) l.sort(Comparator.comparingDouble((Object o) -> num(range((Map) o, "price").get("minVariantPrice"))));
        if (Boolean.TRUE.equals(s.arg("reverse"))) Collections.reverse(l);
        int from = 0, to = l.size();
        // Cursors are plain list positions written as text, so "4" means the fifth item of the
        // filtered, sorted list. Real Storefront cursors are opaque strings that clients cannot
        // read positions from.
        if (s.arg("after") != null) from = Math.min(to, Integer.parseInt(s.arg("after").toString()) + 1);
        if (s.arg("before") != null) to = Math.max(from, Integer.parseInt(s.arg("before").toString()));
        if (s.arg("first") != null) to = Math.min(to, from + ((Number) s.arg("first")).intValue());
        if (s.arg("last") != null) from = Math.max(from, to - ((Number) s.arg("last")).intValue());
        List<Object> edges = new ArrayList<>();
        for (int k = from; k < to; k++) edges.add(map("__typename", type + "Edge", "cursor", String.valueOf(k), "node", l.get(k)));
        Map<String, Object> c = map("__typename", type + "Connection", "edges", edges, "nodes", l.subList(from, to),
                "totalCount", l.size(), "pageInfo", map("__typename", "PageInfo", "hasNextPage", to < l.size(),
                        "hasPreviousPage", from > 0, "startCursor", from < to ? String.valueOf(from) : null,
                        "endCursor", from < to ? String.valueOf(to - 1) : null));
        if ("Product".equals(type) || "SearchResultItem".equals(type)) {
            List<Object> facets = List.of(facet(l, "productType", "Product type"), facet(l, "vendor", "Vendor"), facet(l, "Color", "Color"));
            c.put("filters", facets);
            c.put("productFilters", facets);
        }
        return obj(c, s.sub);
    }

    private Map<String, Object> facet(List<Object> products, String field, String label) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object p : products) for (String v : values((Map) p, field)) counts.merge(v, 1, Integer::sum);
        List<Object> values = new ArrayList<>();
        String input = field.equals("vendor") ? "productVendor" : field, id = option(field) ? "filter.v.option.color" : "filter.p." + field;
        counts.forEach((v, n) -> values.add(map("id", id + "." + v, "label", v, "count", n, "input", option(field)
                ? "{\"variantOption\":{\"name\":\"" + field + "\",\"value\":\"" + v + "\"}}" : "{\"" + input + "\":\"" + v + "\"}")));
        return map("__typename", "Filter", "id", id, "label", label, "type", "LIST", "values", values);
    }

    /** A capitalised field is a variant option (Color): its values are those of the product's variants. */
    private static boolean option(String field) {
        return Character.isUpperCase(field.charAt(0));
    }

    private static List<String> values(Map p, String field) {
        if (!option(field)) return List.of(str(p.get(field)));
        List<String> values = new ArrayList<>();
        for (Map v : list(p, "variants")) for (Map o : list(v, "selectedOptions")) {
            if (field.equals(o.get("name")) && !values.contains(o.get("value"))) values.add(str(o.get("value")));
        }
        return values;
    }

    /** Whether a product passes every product filter (productType, productVendor, tag, variantOption, available, price). */
    private boolean passes(Map p, Object filters) {
        if (!(filters instanceof List)) return true;
        for (Map f : (List<Map>) filters) {
            if (f.containsKey("productType") && !Objects.equals(f.get("productType"), p.get("productType"))) return false;
            if (f.containsKey("productVendor") && !Objects.equals(f.get("productVendor"), p.get("vendor"))) return false;
            if (f.containsKey("tag") && !list(p, "tags").contains(f.get("tag"))) return false;
            Map o = f.get("variantOption") instanceof Map ? (Map) f.get("variantOption") : null;
            if (o != null && !values(p, str(o.get("name"))).contains(o.get("value"))) return false;
            if (f.containsKey("available") && !f.get("available").equals(available(p))) return false;
            if (f.get("price") instanceof Map) {
                Map pr = (Map) f.get("price");
                double price = num(range(p, "price").get("minVariantPrice"));
                if (pr.get("min") != null && price < num(pr.get("min")) || pr.get("max") != null && price > num(pr.get("max"))) return false;
            }
        }
        return true;
    }

    /** Search text: alternatives joined by OR; in each, every term must be found. "id:" compares the numeric
     *  id; "tag:", "product_type:", "vendor:", "title:" look in that field only. */
    private static boolean matches(Map m, String query) {
        for (String alternative : query.split(" OR ")) if (matchesAll(m, alternative)) return true;
        return false;
    }

    private static boolean matchesAll(Map m, String query) {
        // Matching is a plain substring test over the joined fields, with quotes and asterisks
        // stripped. There is no tokenising or relevance ranking as in the real search, so the term
        // "shirt" also matches "t-shirts".
        for (String term : query.toLowerCase(Locale.ROOT).replace("\"", "").replace("*", "").split("\\s+")) {
            if (term.isEmpty() || term.equals("and")) continue;
            int colon = term.indexOf(':');
            String f = colon < 0 ? "" : term.substring(0, colon), t = term.substring(colon + 1);
            String text;
            switch (f) {
                case "id":
                    String id = str(m.get("id"));
                    if (!id.substring(id.lastIndexOf('/') + 1).equals(t)) return false;
                    continue;
                case "tag": text = String.valueOf(m.get("tags")); break;
                case "product_type": text = str(m.get("productType")); break;
                case "vendor": text = str(m.get("vendor")); break;
                case "title": text = str(m.get("title")); break;
                default: text = m.get("title") + " " + m.get("description") + " " + m.get("tags") + " " + m.get("productType")
                        + " " + m.get("vendor") + " " + m.get("content") + " " + m.get("body");
            }
            if (!text.toLowerCase(Locale.ROOT).contains(t)) return false;
        }
        return true;
    }

    // ---- mutations

    private Object mutate(Gql.Sel s) {
        Map<String, Object> cu = tokens.get(s.arg("customerAccessToken"));
        Map<String, Object> co = s.arg("checkoutId") == null ? null : nodes.get(s.arg("checkoutId"));
        if (s.name.startsWith("checkout") && !s.name.equals("checkoutCreate") && (co == null || !"Checkout".equals(co.get("__typename"))))
            return result("checkout", null, "INVALID", "checkoutId", "Checkout does not exist");
        if (co != null && co.get("completedAt") != null)
            return result("checkout", co, "ALREADY_COMPLETED", "checkoutId", "Checkout is already completed.");
        if (s.arg("customerAccessToken") != null && cu == null && !s.name.equals("checkoutCustomerAssociateV2"))
            return result("customer", null, "UNIDENTIFIED_CUSTOMER", "customerAccessToken", "Customer access token is invalid");
        Map<String, Object> in = s.arg("input") instanceof Map ? (Map) s.arg("input") : new HashMap<>();
        switch (s.name) {
            case "customerAccessTokenCreate": {
                Map c = customer(in.get("email"));
                if (c == null || !Objects.equals(c.get("password"), in.get("password")))
                    return result("customerAccessToken", null, "UNIDENTIFIED_CUSTOMER", "input", "Unidentified customer");
                return result("customerAccessToken", token(c, UUID.randomUUID().toString()), null, null, null);
            }
            case "customerAccessTokenRenew":
                return result("customerAccessToken", token(cu, (String) s.arg("customerAccessToken")), null, null, null);
            case "customerAccessTokenDelete":
                tokens.remove(s.arg("customerAccessToken"));
                return result("deletedAccessToken", s.arg("customerAccessToken"), null, null, null);
            case "customerCreate": {
                if (customer(in.get("email")) != null) return result("customer", null, "TAKEN", "email", "Email has already been taken");
                if (str(in.get("password")).length() < 5)
                    return result("customer", null, "TOO_SHORT", "password", "Password is too short (minimum is 5 characters)");
                Map<String, Object> c = new HashMap<>(in);
                c.put("addresses", new ArrayList<>());
                c.put("orders", new ArrayList<>());
                prep(c, "customers", null, null);
                list(data, "customers").add(c);
                return result("customer", c, null, null, null);
            }
            case "customerUpdate": {
                Map<String, Object> u = (Map) s.arg("customer");
                Map other = customer(u.get("email"));
                if (other != null && other != cu) return result("customer", null, "TAKEN", "email", "Email has already been taken");
                cu.putAll(u);
                Map<String, Object> r = result("customer", cu, null, null, null);
                if (u.containsKey("password")) r.put("customerAccessToken", token(cu, UUID.randomUUID().toString()));
                return r;
            }
            case "customerRecover":
                // The count is kept per e-mail for the life of this instance, whether or not the
                // customer exists, and only reset() clears it.
                if (recoveries.merge(s.arg("email"), 1, Integer::sum) > 3)
                    throw new IllegalStateException("Resetting password limit exceeded. Please try again later.");
                return customer(s.arg("email")) == null
                        ? result("customer", null, "UNIDENTIFIED_CUSTOMER", "email", "Could not find customer")
                        : result("customer", null, null, null, null);
            case "customerAddressCreate": {
                Map<String, Object> a = address(new HashMap<>(), (Map) s.arg("address"));
                prep(a, "addresses", "Customer", cu);
                list(cu, "addresses").add(a);
                return result("customerAddress", a, null, null, null);
            }
            case "customerAddressUpdate": case "customerAddressDelete": case "customerDefaultAddressUpdate": {
                Object id = s.arg(s.name.equals("customerDefaultAddressUpdate") ? "addressId" : "id");
                Map a = find(list(cu, "addresses"), null, id);
                if (a == null) return result("customer", null, "CUSTOMER_DOES_NOT_EXIST", "id", "Address does not exist");
                list(cu, "addresses").removeIf(x -> x == a);
                if (s.name.equals("customerAddressDelete")) return result("deletedCustomerAddressId", id, null, null, null);
                if (s.name.equals("customerAddressUpdate")) {
                    list(cu, "addresses").add(address(a, (Map) s.arg("address")));
                    return result("customerAddress", a, null, null, null);
                }
                list(cu, "addresses").add(0, a);
                return result("customer", cu, null, null, null);
            }
            case "checkoutCreate": {
                co = new HashMap<>();
                co.put("lineItems", new ArrayList<>());
                co.put("createdAt", Instant.now().toString());
                co.put("currencyCode", currency());
                co.put("email", in.get("email"));
                co.put("note", in.get("note"));
                co.put("customAttributes", in.get("customAttributes"));
                prep(co, "checkout", null, null);
                co.put("webUrl", url("/checkouts/", co));
                if (in.get("shippingAddress") != null) co.put("shippingAddress", address(new HashMap<>(), (Map) in.get("shippingAddress")));
                prep(co.get("shippingAddress"), "shippingAddress", "Checkout", co);
                return lineItems(co, (List) in.get("lineItems"), false);
            }
            case "checkoutLineItemsReplace": case "checkoutLineItemsAdd":
                return lineItems(co, (List) s.arg("lineItems"), s.name.endsWith("Add"));
            case "checkoutEmailUpdateV2":
                if (!str(s.arg("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                    return result("checkout", co, "INVALID", "email", "Email is invalid");
                co.put("email", s.arg("email"));
                return result("checkout", co, null, null, null);
            case "checkoutShippingAddressUpdateV2": {
                Map<String, Object> a = address(new HashMap<>(), (Map) s.arg("shippingAddress"));
                prep(a, "shippingAddress", "Checkout", co);
                co.put("shippingAddress", a);
                co.put("shippingLine", null);
                return recalc(co);
            }
            case "checkoutShippingLineUpdate": {
                Map rate = co.get("shippingAddress") == null ? null : find(list(data, "shippingRates"), s.arg("shippingRateHandle"), null);
                if (rate == null) return result("checkout", co, "INVALID", "shippingRateHandle", "Shipping rate is not available");
                co.put("shippingLine", rate);
                return recalc(co);
            }
            case "checkoutDiscountCodeApplyV2": {
                Object pct = ((Map) data.get("discountCodes")).get(s.arg("discountCode"));
                if (pct == null) return result("checkout", co, "DISCOUNT_NOT_FOUND", "discountCode", "Unable to find a valid discount matching the code entered");
                co.put("discountCode", s.arg("discountCode"));
                co.put("discountPercent", pct);
                return recalc(co);
            }
            case "checkoutGiftCardsAppend": {
                List<Object> cards = co.get("appliedGiftCards") == null ? new ArrayList<>() : (List) co.get("appliedGiftCards");
                for (Object code : (List) s.arg("giftCardCodes")) {
                    Object balance = ((Map) data.get("giftCards")).get(code);
                    if (balance == null) return result("checkout", co, "GIFT_CARD_NOT_FOUND", "giftCardCodes", "Gift card was not found");
                    String c = code.toString();
                    cards.add(map("__typename", "AppliedGiftCard", "id", gid("AppliedGiftCard", next++), "balance", balance,
                            "lastCharacters", c.substring(Math.max(0, c.length() - 4))));
                }
                co.put("appliedGiftCards", cards);
                return recalc(co);
            }
            case "checkoutCustomerAssociateV2": {
                if (cu == null) return result("checkout", co, "INVALID", "customerAccessToken", "Customer access token is invalid");
                co.put("customer", cu);
                co.put("email", cu.get("email"));
                Map<String, Object> r = result("checkout", co, null, null, null);
                r.put("customer", cu);
                return r;
            }
            case "checkoutAttributesUpdateV2":
                co.putAll(in);
                return result("checkout", co, null, null, null);
            case "checkoutCompleteWithCreditCardV2":
                // Only the amount is compared with paymentDue: no card is charged, and the payment
                // comes back ready at once. With the real API, completion is asynchronous and the
                // payment must be polled until ready.
                if (num(((Map) ((Map) s.arg("payment")).get("paymentAmount")).get("amount")) != num(co.get("paymentDue")))
                    return result("checkout", co, "INVALID", "paymentAmount", "Payment amount is not what is due");
            case "checkoutCompleteWithTokenizedPaymentV3": case "checkoutCompleteFree":
                return complete(co, s.name.endsWith("Free"));
            default:
                return NONE;
        }
    }

    private Map<String, Object> customer(Object email) {
        for (Map c : list(data, "customers")) if (str(c.get("email")).equalsIgnoreCase(str(email))) return c;
        return null;
    }

    private Map<String, Object> token(Map c, String token) {
        tokens.put(token, c);
        // expiresAt is only reported and never checked. A token keeps working until
        // customerAccessTokenDelete or reset(), whereas real customer access tokens expire.
        return map("accessToken", token, "expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).toString());
    }

    /** Copies an address input; the country may be given as a code or as a name. */
    private static Map<String, Object> address(Map<String, Object> a, Map<String, Object> in) {
        a.putAll(in);
        String country = str(in.get("country")), code = null;
        for (String cc : Locale.getISOCountries()) {
            String name = new Locale("", cc).getDisplayCountry(Locale.ENGLISH);
            if (cc.equalsIgnoreCase(country) || name.equalsIgnoreCase(country)) {
                code = cc;
                country = name;
            }
        }
        if (in.containsKey("country")) {
            a.put("country", country);
            a.put("countryCodeV2", code);
        }
        return a;
    }

    private Object lineItems(Map<String, Object> co, List<Map> items, boolean add) {
        List lines = add ? list(co, "lineItems") : new ArrayList<>();
        for (Map in : items == null ? List.<Map>of() : items) {
            Map variant = nodes.get(in.get("variantId"));
            if (variant == null || !"ProductVariant".equals(variant.get("__typename")))
                return result("checkout", null, "INVALID", "lineItems", "Variant is invalid");
            Map<String, Object> line = map("title", ((Map) variant.get("__parent")).get("title"), "quantity",
                    ((Number) in.get("quantity")).intValue(), "variant", variant, "customAttributes", in.get("customAttributes"),
                    "unitPrice", variant.get("price"));
            prep(line, "lineItems", "Checkout", co);
            lines.add(line);
        }
        co.put("lineItems", lines);
        return recalc(co);
    }

    /** Works out the checkout's totals, its shipping rates and what the gift cards pay. */
    private Map<String, Object> recalc(Map<String, Object> co) {
        double sub = 0;
        boolean ship = false;
        for (Map li : list(co, "lineItems")) {
            Map v = (Map) li.get("variant");
            sub += num(v.get("price")) * ((Number) li.get("quantity")).intValue();
            ship |= !Boolean.FALSE.equals(v.get("requiresShipping"));
        }
        // Discount codes here are always percentages of the line items' subtotal. The real shop
        // also has fixed-amount and shipping discounts.
        double discount = co.get("discountPercent") == null ? 0 : sub * num(co.get("discountPercent")) / 100;
        Map line = (Map) co.get("shippingLine");
        double total = sub - discount + (line == null ? 0 : num(line.get("price"))), paid = 0;
        for (Map g : list(co, "appliedGiftCards")) {
            double used = Math.min(num(g.get("balance")), total - paid);
            g.put("amountUsed", money(used));
            paid += used;
        }
        boolean hasAddress = co.get("shippingAddress") != null;
        co.put("requiresShipping", ship);
        co.put("subtotalPrice", money(sub - discount));
        co.put("lineItemsSubtotalPrice", money(sub));
        // Tax is always zero here, whereas a real shop charges tax according to its settings and
        // the address.
        co.put("totalTax", money(0));
        co.put("totalPrice", money(total));
        co.put("paymentDue", money(total - paid));
        co.put("ready", true);
        // Once an address is set and any variant needs shipping, every rate in shop.json is
        // offered, whatever the country. A real shop offers the rates of the shipping zone the
        // address falls in.
        co.put("availableShippingRates", map("ready", true, "shippingRates", hasAddress && ship ? list(data, "shippingRates") : null));
        return result("checkout", co, null, null, null);
    }

    private Map<String, Object> complete(Map<String, Object> co, boolean free) {
        String missing = list(co, "lineItems").isEmpty() ? "lineItems" : co.get("email") == null ? "email"
                : Boolean.TRUE.equals(co.get("requiresShipping")) && co.get("shippingLine") == null ? "shippingLine"
                : free && num(co.get("paymentDue")) > 0 ? "paymentDue" : null;
        if (missing != null) return result("checkout", co, "INVALID", missing, "Checkout is not ready to complete: " + missing);
        // The order is made at once with financial status PAID and is added to the customer's
        // order list immediately. On a real shop, order creation follows payment processing.
        co.put("completedAt", Instant.now().toString());
        Map<String, Object> order = map("name", "#" + next, "orderNumber", next, "processedAt", co.get("completedAt"),
                "financialStatus", "PAID", "fulfillmentStatus", "UNFULFILLED", "email", co.get("email"),
                "totalPrice", co.get("totalPrice"), "subtotalPrice", co.get("subtotalPrice"), "totalTax", co.get("totalTax"),
                "totalShippingPrice", co.get("shippingLine") == null ? money(0) : ((Map) co.get("shippingLine")).get("price"),
                "currencyCode", currency(), "shippingAddress", co.get("shippingAddress"), "lineItems", new ArrayList<>());
        prep(order, "orders", null, null);
        for (Map li : list(co, "lineItems")) {
            Map<String, Object> ol = map("title", li.get("title"), "quantity", li.get("quantity"), "variant", li.get("variant"),
                    "originalTotalPrice", money(num(li.get("unitPrice")) * ((Number) li.get("quantity")).intValue()));
            prep(ol, "lineItems", "Order", order);
            list(order, "lineItems").add(ol);
        }
        order.put("statusUrl", url("/orders/", order));
        co.put("orderStatusUrl", order.get("statusUrl"));
        co.put("order", order);
        Map c = co.get("customer") != null ? (Map) co.get("customer") : customer(co.get("email"));
        if (c != null) list(c, "orders").add(0, order);
        Map<String, Object> r = result("checkout", co, null, null, null);
        // The payment is ready from the start with no error message, so a client that polls it
        // never sees a pending state.
        r.put("payment", map("__typename", "Payment", "id", gid("Payment", next++), "ready", true, "errorMessage", null,
                "amount", co.get("paymentDue"), "checkout", co));
        return r;
    }

    /** A mutation payload: the value under key, and the user errors (empty, or the one given). */
    private static Map<String, Object> result(String key, Object value, String code, String field, String message) {
        List<Object> errors = new ArrayList<>();
        if (code != null) errors.add(map("__typename", "UserError", "code", code, "field", List.of(field), "message", message));
        return map(key, value, "userErrors", errors, "customerUserErrors", errors, "checkoutUserErrors", errors);
    }

    // ---- small helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static List<Map> list(Map m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof List ? (List<Map>) v : new ArrayList<>();
    }

    private static Map find(List<Map> l, Object handle, Object id) {
        for (Map m : l) if (handle != null && handle.equals(m.get("handle")) || id != null && id.equals(m.get("id"))) return m;
        return null;
    }

    private static Object first(List<Map> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    private static boolean has(List<Gql.Sel> sel, String... names) {
        for (Gql.Sel s : sel) for (String n : names) if (n.equals(s.name)) return true;
        return false;
    }

    /** A variant is available while it has stock; a product while any of its variants is. */
    private static boolean available(Map v) {
        if (v.containsKey("variants")) {
            for (Map x : list(v, "variants")) if (available(x)) return true;
            return false;
        }
        return v.get("quantityAvailable") == null || ((Number) v.get("quantityAvailable")).intValue() > 0;
    }

    private static Map<String, Object> range(Map p, String key) {
        double min = Double.MAX_VALUE, max = 0;
        for (Map v : list(p, "variants")) {
            double d = v.get(key) == null ? 0 : num(v.get(key));
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        return map("minVariantPrice", money(min == Double.MAX_VALUE ? 0 : min), "maxVariantPrice", money(max));
    }

    private String url(String path, Map m) {
        Object h = m.get("handle");
        String id = String.valueOf(m.get("id"));
        return "https://" + GraphClient.shopDomain + path + (h != null ? h : id.substring(id.lastIndexOf('/') + 1));
    }

    private String currency() {
        return (String) ((Map) ((Map) data.get("shop")).get("paymentSettings")).get("currencyCode");
    }

    private static String money(Object v) {
        return String.format(Locale.US, "%.2f", num(v));
    }

    private static double num(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
    }

    private static String str(Object v) {
        return v == null ? "" : v.toString();
    }

    private static String join(String sep, Object... parts) {
        List<String> l = new ArrayList<>();
        for (Object p : parts) if (p != null && !p.toString().isEmpty()) l.add(p.toString());
        return String.join(sep, l);
    }

    private static <E extends Enum<E>> E en(Class<E> c, Object v) {
        try {
            return Enum.valueOf(c, v.toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
