// Stand-in for the Shopify Mobile Buy SDK's Storefront schema class: the builders
// the app writes its GraphQL query and mutation text with, the input types, and the typed response objects that
// com.shopify.buy3.GraphClient fills when it answers that text from its in-memory shop.
package com.shopify.buy3;

import java.util.ArrayList;
import java.util.List;

import app.graphql.GraphId;
import graphql.ArgumentList;
import graphql.FieldQuery;

public class Storefront {

    // ---- whole requests

    public static QueryRootQuery query(QueryRootQueryDefinition def) {
        return query("{", def);
    }

    public static QueryRootQuery query(InContext context, QueryRootQueryDefinition def) {
        return query("query" + context + "{", def);
    }

    public static MutationQuery mutation(InContext context, MutationQueryDefinition def) {
        MutationQuery m = new MutationQuery(new StringBuilder("mutation" + context + "{"));
        def.define(m);
        m.builder.append('}');
        return m;
    }

    static QueryRootQuery query(String head, QueryRootQueryDefinition def) {
        QueryRootQuery q = new QueryRootQuery(new StringBuilder(head));
        def.define(q);
        q.builder.append('}');
        return q;
    }

    /** The @inContext directive: buyer country and language (either may be null). */
    public static class InContext {
        public final String country;
        public final String language;

        public InContext(String country, String language) {
            this.country = country;
            this.language = language;
        }

        /** The directive text; the codes are written as the CountryCode / LanguageCode enum names (EN, PT_BR). */
        @Override
        public String toString() {
            String c = country == null || country.isEmpty() ? "" : "country:" + code(country);
            String l = language == null || language.isEmpty() ? "" : "language:" + code(language);
            return c.isEmpty() && l.isEmpty() ? "" : " @inContext(" + c + (c.isEmpty() || l.isEmpty() ? "" : ",") + l + ")";
        }

        private static String code(String s) {
            return s.toUpperCase(java.util.Locale.ROOT).replace('-', '_');
        }
    }

    // ---- definitions the app passes in

    public interface QueryRootQueryDefinition { void define(QueryRootQuery query); }
    public interface MutationQueryDefinition { void define(MutationQuery mutation); }
    public interface ProductQueryDefinition { void define(ProductQuery product); }
    public interface ProductVariantQueryDefinition { void define(ProductVariantQuery variant); }
    public interface NodeQueryDefinition { void define(NodeQuery node); }
    public interface BlogQueryDefinition { void define(BlogQuery blog); }
    public interface CheckoutQueryDefinition { void define(CheckoutQuery checkout); }
    public interface ArgumentsDefinition { void define(ArgumentList args); }

    // ---- selection builders

    /** A selection on a Node type: its id is always asked for. */
    public abstract static class NodeTypeQuery<T> extends FieldQuery<T> {
        protected NodeTypeQuery(StringBuilder query) {
            super(query);
            addField("id");
        }
    }

    /** Query root. */
    public static class QueryRootQuery extends FieldQuery<QueryRootQuery> {
        /**
         * Only blogByHandle and nodes exist as root selections in this stub, whereas the SDK's
         * QueryRootQuery also offers shop, products, node, customer and the other root fields.
         */
        public QueryRootQuery(StringBuilder query) { super(query); }

        public class ProductsArguments extends ArgumentList {
            public ProductsArguments(StringBuilder target) { super(target); }
        }

        /** blogByHandle(handle){...} */
        public void blogByHandle(String handle, BlogQueryDefinition def) {
            addField("blogByHandle");
            builder.append("(handle:");
            appendQuoted(builder, handle);
            builder.append("){");
            def.define(new BlogQuery(builder));
            builder.append('}');
        }

        /** nodes(ids:[...]){...} */
        public void nodes(List<?> ids, NodeQueryDefinition def) {
            addField("nodes");
            builder.append("(ids:[");
            String sep = "";
            for (Object id : ids) {
                builder.append(sep);
                appendQuoted(builder, id instanceof GraphId ? ((GraphId) id).value : String.valueOf(id));
                sep = ",";
            }
            builder.append("]){");
            def.define(new NodeQuery(builder));
            builder.append('}');
        }
    }

    /** Mutation root. */
    public static class MutationQuery extends FieldQuery<MutationQuery> {
        /**
         * This stub's MutationQuery has no field methods of its own, unlike the SDK's
         * MutationQuery, which has one method for each mutation, such as checkoutCreate.
         */
        public MutationQuery(StringBuilder query) { super(query); }
    }

    /** Blog. */
    public static class BlogQuery extends NodeTypeQuery<BlogQuery> {
        public BlogQuery(StringBuilder query) { super(query); }

        public class ArticlesArguments extends ArgumentList {
            public ArticlesArguments(StringBuilder target) { super(target); }
        }
    }

    /** Node: an interface; the concrete type's fields go in inline fragments. */
    public static class NodeQuery extends FieldQuery<NodeQuery> {
        public NodeQuery(StringBuilder query) {
            super(query);
            addField("__typename");
            addField("id");
        }

        /** Opens "... on type{"; the caller closes it. */
        public void startInlineFragment(String type) {
            addField("... on " + type);
            builder.append('{');
        }

        public void onCheckout(CheckoutQueryDefinition def) {
            startInlineFragment("Checkout");
            def.define(new CheckoutQuery(builder));
            builder.append('}');
        }

        public void addFields(NodeQueryDefinition def) {
            def.define(this);
        }

        public void onProduct(ProductQueryDefinition def) {
            startInlineFragment("Product");
            def.define(new ProductQuery(builder));
            builder.append('}');
        }
    }

    /** Product. */
    public static class ProductQuery extends NodeTypeQuery<ProductQuery> {
        public ProductQuery(StringBuilder query) { super(query); }

        /** Adds the fields of another product definition to this selection. */
        public void addFields(ProductQueryDefinition def) {
            def.define(this);
        }

        /** variants(args){edges{node{...}}} */
        public void variants(ArgumentsDefinition args, ProductVariantQueryDefinition def) {
            addField("variants");
            ArgumentList list = new ArgumentList(builder);
            args.define(list);
            if (!list.empty) builder.append(')');
            builder.append("{edges{node{");
            def.define(new ProductVariantQuery(builder));
            builder.append("}}}");
        }
    }

    /** ProductVariant. */
    public static class ProductVariantQuery extends NodeTypeQuery<ProductVariantQuery> {
        public ProductVariantQuery(StringBuilder query) { super(query); }
    }

    /** Image. */
    public static class ImageQuery extends FieldQuery<ImageQuery> {
        public ImageQuery(StringBuilder query) { super(query); }

        public void url() { addField("url"); }
    }

    /** MailingAddress. */
    public static class MailingAddressQuery extends NodeTypeQuery<MailingAddressQuery> {
        public MailingAddressQuery(StringBuilder query) { super(query); }

        public void formatted() { addField("formatted"); }
    }

    /** Article. */
    public static class ArticleQuery extends NodeTypeQuery<ArticleQuery> { public ArticleQuery(StringBuilder q) { super(q); } }
    /** Page. */
    public static class PageQuery extends NodeTypeQuery<PageQuery> { public PageQuery(StringBuilder q) { super(q); } }
    /** Checkout. */
    public static class CheckoutQuery extends NodeTypeQuery<CheckoutQuery> { public CheckoutQuery(StringBuilder q) { super(q); } }
    /** Payment. */
    public static class PaymentQuery extends NodeTypeQuery<PaymentQuery> { public PaymentQuery(StringBuilder q) { super(q); } }
    /** Metafield. */
    public static class MetafieldQuery extends NodeTypeQuery<MetafieldQuery> { public MetafieldQuery(StringBuilder q) { super(q); } }
    /** ProductOption. */
    public static class ProductOptionQuery extends NodeTypeQuery<ProductOptionQuery> { public ProductOptionQuery(StringBuilder q) { super(q); } }
    /** Collection. */
    public static class CollectionQuery extends NodeTypeQuery<CollectionQuery> { public CollectionQuery(StringBuilder q) { super(q); } }
    /** Media. */
    public static class MediaQuery extends NodeTypeQuery<MediaQuery> { public MediaQuery(StringBuilder q) { super(q); } }

    // ---- inputs

    /** An optional input field: a value, and whether it is sent at all. */
    public static class Input<T> {
        /**
         * In this stub Input is a Storefront member with public, mutable value and defined fields;
         * the SDK's Input lives in com.shopify.graphql.support and is built with Input.value and
         * Input.undefined.
         */
        public T value;
        public boolean defined;

        public Input() {}

        public Input(T value) {
            this.value = value;
            defined = true;
        }
    }

    static void field(StringBuilder sb, String[] sep, String name, Input<?> in) {
        if (!in.defined) return;
        sb.append(sep[0]).append(name).append(':');
        sep[0] = ",";
        if (in.value == null) sb.append("null");
        else if (in.value instanceof String) FieldQuery.appendQuoted(sb, (String) in.value);
        else sb.append(in.value);
    }

    /** MailingAddressInput. */
    public static class MailingAddressInput {
        public Input<String> address1 = new Input<>(), address2 = new Input<>(), city = new Input<>(),
                company = new Input<>(), country = new Input<>(), firstName = new Input<>(), lastName = new Input<>(),
                phone = new Input<>(), province = new Input<>(), zip = new Input<>();

        public MailingAddressInput setAddress1(String address1) { this.address1 = new Input<>(address1); return this; }
        public MailingAddressInput setAddress2(String address2) { this.address2 = new Input<>(address2); return this; }
        public MailingAddressInput setCity(String city) { this.city = new Input<>(city); return this; }
        public MailingAddressInput setCompany(String company) { this.company = new Input<>(company); return this; }
        public MailingAddressInput setCountry(String country) { this.country = new Input<>(country); return this; }
        public MailingAddressInput setFirstName(String firstName) { this.firstName = new Input<>(firstName); return this; }
        public MailingAddressInput setLastName(String lastName) { this.lastName = new Input<>(lastName); return this; }
        public MailingAddressInput setPhone(String phone) { this.phone = new Input<>(phone); return this; }
        public MailingAddressInput setProvince(String province) { this.province = new Input<>(province); return this; }
        public MailingAddressInput setZip(String zip) { this.zip = new Input<>(zip); return this; }

        /** Writes the input object literal. */
        public void appendTo(StringBuilder sb) {
            String[] sep = {""};
            sb.append('{');
            field(sb, sep, "address1", address1);
            field(sb, sep, "address2", address2);
            field(sb, sep, "city", city);
            field(sb, sep, "company", company);
            field(sb, sep, "country", country);
            field(sb, sep, "firstName", firstName);
            field(sb, sep, "lastName", lastName);
            field(sb, sep, "phone", phone);
            field(sb, sep, "province", province);
            field(sb, sep, "zip", zip);
            sb.append('}');
        }
    }

    /** CustomerUpdateInput: firstName, lastName, email, phone, password, acceptsMarketing. */
    public static class CustomerUpdateInput {
        /**
         * This stub gives the class only public Input fields, with no setters and no appendTo,
         * unlike the SDK's generated input classes, which have both.
         */
        public Input<String> firstName = new Input<>(), lastName = new Input<>(), email = new Input<>(),
                phone = new Input<>(), password = new Input<>();
        public Input<Boolean> acceptsMarketing = new Input<>();
    }

    /** CheckoutCreateInput: email, lineItems, shippingAddress, note, customAttributes, allowPartialAddresses,
     *  presentmentCurrencyCode, buyerIdentity. */
    public static class CheckoutCreateInput {
        /**
         * As with CustomerUpdateInput, this stub has no setters and no appendTo here, while the
         * SDK's CheckoutCreateInput has them.
         */
        public Input<String> email = new Input<>();
        public Input<List<CheckoutLineItemInput>> lineItems = new Input<>();
        public Input<MailingAddressInput> shippingAddress = new Input<>();
        public Input<String> note = new Input<>();
        public Input<List<AttributeInput>> customAttributes = new Input<>();
        public Input<Boolean> allowPartialAddresses = new Input<>();
        public Input<CurrencyCode> presentmentCurrencyCode = new Input<>();
        public Input<CheckoutBuyerIdentityInput> buyerIdentity = new Input<>();
    }

    /** CheckoutLineItemInput. */
    public static class CheckoutLineItemInput {
        public final int quantity;
        public final String variantId;

        /**
         * The variant id is a plain String in this stub, where the SDK's constructor takes an ID.
         */
        public CheckoutLineItemInput(int quantity, String variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        public void appendTo(StringBuilder sb) {
            sb.append("{quantity:").append(quantity).append(",variantId:");
            FieldQuery.appendQuoted(sb, variantId);
            sb.append('}');
        }
    }

    /** AttributeInput. */
    public static class AttributeInput {
        public final String key, value;

        public AttributeInput(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void appendTo(StringBuilder sb) {
            sb.append("{key:");
            FieldQuery.appendQuoted(sb, key);
            sb.append(",value:");
            FieldQuery.appendQuoted(sb, value);
            sb.append('}');
        }
    }

    /** CheckoutBuyerIdentityInput. */
    public static class CheckoutBuyerIdentityInput {
        public final CountryCode countryCode;

        public CheckoutBuyerIdentityInput(CountryCode countryCode) { this.countryCode = countryCode; }
    }

    /** MoneyInput. */
    public static class MoneyInput {
        public final String amount;
        public final CurrencyCode currencyCode;

        public MoneyInput(String amount, CurrencyCode currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }
    }

    /** CreditCardPaymentInputV2: paymentAmount, idempotencyKey, billingAddress, vaultId, test. */
    public static class CreditCardPaymentInputV2 {
        public final MoneyInput paymentAmount;
        public final String idempotencyKey;
        public final MailingAddressInput billingAddress;
        public final String vaultId;
        public Input<Boolean> test = new Input<>();

        public CreditCardPaymentInputV2(MoneyInput amount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            paymentAmount = amount;
            this.idempotencyKey = idempotencyKey;
            this.billingAddress = billingAddress;
            this.vaultId = vaultId;
        }
    }

    /** HasMetafieldsIdentifier. */
    public static class HasMetafieldsIdentifier {
        public final String namespace, key;

        public HasMetafieldsIdentifier(String namespace, String key) {
            this.namespace = namespace;
            this.key = key;
        }

        public void appendTo(StringBuilder sb) {
            sb.append("{namespace:");
            FieldQuery.appendQuoted(sb, namespace);
            sb.append(",key:");
            FieldQuery.appendQuoted(sb, key);
            sb.append('}');
        }
    }

    // ---- enums

    /** PredictiveSearchType. */
    public enum PredictiveSearchType { COLLECTION, PRODUCT, QUERY }

    /** SearchableField. */
    public enum SearchableField { TITLE, BODY, PRODUCT_TYPE, AUTHOR, VENDOR, TAG, VARIANTS_TITLE, VARIANTS_SKU, VARIANTS_BARCODE }

    /** ArticleSortKeys. */
    public enum ArticleSortKeys { TITLE, ID, PUBLISHED_AT, RELEVANCE }

    /** ProductSortKeys. */
    public enum ProductSortKeys { TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE }

    /** CurrencyCode. */
    public enum CurrencyCode { USD, EUR, GBP, CAD, AUD, NZD, JPY, CNY, CHF, SEK, NOK, DKK, PLN, CZK, HUF, TRY, RUB, INR, BRL, MXN, ZAR, AED, SAR, ILS, KRW, SGD, HKD }

    /** CountryCode. */
    public enum CountryCode {
        AD, AE, AF, AG, AI, AL, AM, AO, AR, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL, BM, BN, BO,
        BQ, BR, BS, BT, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW, CX, CY, CZ, DE,
        DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET, FI, FJ, FK, FO, FR, GA, GB, GD, GE, GF, GG, GH, GI, GL, GM,
        GN, GP, GQ, GR, GS, GT, GW, GY, HK, HN, HR, HT, HU, ID, IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP,
        KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU, LV, LY, MA, MC, MD, ME, MF,
        MG, MK, ML, MM, MN, MO, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF, NG, NI, NL, NO, NP, NR, NU,
        NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PS, PT, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH,
        SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TC, TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT,
        TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW
    }

    // ---- response objects: the answer's fields by response key (AbstractResponse.responseData), read through typed getters

    /** Every answered object; typed as a Node so that node/nodes answers of any type can be read. */
    public static class Obj extends com.shopify.graphql.support.AbstractResponse implements Node {
        public Object get(String field) {
            return responseData.get(getKey(field));
        }

        @SuppressWarnings("unchecked")
        <T> T value(String field) {
            return (T) get(field);
        }

        public GraphId getId() {
            return value("id");
        }
    }

    /** Node. */
    public interface Node {}
    /** SearchResultItem. */
    public interface SearchResultItem {}

    /** QueryRoot. */
    public static class QueryRoot extends Obj {
        public Obj getBlogByHandle() { return value("blogByHandle"); }
        public Customer getCustomer() { return value("customer"); }
        public Node getNode() { return value("node"); }
        public List<Node> getNodes() { return value("nodes"); }
        public SearchResultItemConnection getSearch() { return value("search"); }
    }

    /** Mutation: getPayload() is the payload of the mutation that was sent. */
    public static class Mutation extends Obj {
        /**
         * The SDK's Mutation has one typed getter per mutation field instead of this method. Here
         * the answer is the first value in responseData's iteration order, whatever its key, so
         * with several mutation fields in one request only one of them can be reached, and an
         * empty answer gives null.
         */
        public Obj getPayload() {
            return responseData.isEmpty() ? null : (Obj) new ArrayList<>(responseData.values()).get(0);
        }
    }

    /** Product. */
    public static class Product extends Obj implements SearchResultItem {
        public String getDescriptionHtml() { return value("descriptionHtml"); }
    }

    public static class ProductVariant extends Obj {
        public String getTitle() { return value("title"); }
    }

    /** Collection. */
    public static class Collection extends Obj {
        public ProductConnection getProducts() { return value("products"); }
        public String getTitle() { return value("title"); }
    }

    public static class ProductConnection extends Obj {
        public List<ProductEdge> getEdges() { return value("edges"); }
        public List<Filter> getFilters() { return value("filters"); }
        public PageInfo getPageInfo() { return value("pageInfo"); }
    }

    /** ProductEdge. */
    public static class ProductEdge extends Obj {
        public String getCursor() { return value("cursor"); }
    }

    public static class PageInfo extends Obj {
        public boolean getHasNextPage() { return Boolean.TRUE.equals(get("hasNextPage")); }
    }

    /** Filter. */
    public static class Filter extends Obj {}

    /** SearchResultItemConnection. */
    public static class SearchResultItemConnection extends Obj {
        public PageInfo getPageInfo() { return value("pageInfo"); }
        public int getTotalCount() { return ((Number) get("totalCount")).intValue(); }
    }

    /** SearchResultItemEdge. */
    public static class SearchResultItemEdge extends Obj {}

    /** Shop: getCurrencyCode() is its currency (paymentSettings.currencyCode). */
    public static class Shop extends Obj {
        public CurrencyCode getCurrencyCode() {
            Obj settings = value("paymentSettings");
            return settings == null ? null : settings.value("currencyCode");
        }
    }

    /** Page. */
    public static class Page extends Obj {}

    /** Article. */
    public static class Article extends Obj {
        public ArticleAuthor getAuthorV2() { return value("authorV2"); }
        public String getContent() { return value("content"); }
        public Image getImage() { return value("image"); }
        public String getContentHtml() { return value("contentHtml"); }
        public List<String> getTags() { return value("tags"); }
        public String getTitle() { return value("title"); }
    }

    public static class ArticleAuthor extends Obj {
        public String getName() { return value("name"); }
    }

    public static class Image extends Obj {
        public String getUrl() { return value("url"); }
    }

    /** Customer. */
    public static class Customer extends Obj {
        public String getEmail() { return value("email"); }
        public String getFirstName() { return value("firstName"); }
        public String getLastName() { return value("lastName"); }
        public String getPhone() { return value("phone"); }
    }

    /** MailingAddress. */
    public static class MailingAddress extends Obj {
        public String getAddress1() { return value("address1"); }
        public String getAddress2() { return value("address2"); }
        public String getCity() { return value("city"); }
        public String getCompany() { return value("company"); }
        public String getCountry() { return value("country"); }
        public CountryCode getCountryCodeV2() { return value("countryCodeV2"); }
        public String getFirstName() { return value("firstName"); }
        public String getLastName() { return value("lastName"); }
        public String getName() { return value("name"); }
        public String getPhone() { return value("phone"); }
        public String getProvince() { return value("province"); }
        public String getZip() { return value("zip"); }
    }

    /** Checkout: getAvailableShippingRates() is its availableShippingRates (ready, shippingRates). */
    public static class Checkout extends Obj {
        public Obj getAvailableShippingRates() { return value("availableShippingRates"); }
    }

    /** CheckoutLineItem. */
    public static class CheckoutLineItem extends Obj {
        public ProductVariant getVariant() { return value("variant"); }
    }

    /** CheckoutUserError / CustomerUserError. */
    public static class UserError extends Obj {
        public String getMessage() { return value("message"); }
    }

    /** ShippingRate. */
    public static class ShippingRate extends Obj {
        public String getHandle() { return value("handle"); }
        public MoneyV2 getPrice() { return value("price"); }
        public String getTitle() { return value("title"); }
    }

    public static class MoneyV2 extends Obj {
        public String getAmount() { return value("amount"); }
        public CurrencyCode getCurrencyCode() { return value("currencyCode"); }
    }

    /** OrderConnection. */
    public static class OrderConnection extends Obj {
        public List<OrderEdge> getEdges() { return value("edges"); }
    }

    /** OrderEdge. */
    public static class OrderEdge extends Obj {
        public Order getNode() { return value("node"); }
    }

    public static class Order extends Obj {
        public OrderLineItemConnection getLineItems() { return value("lineItems"); }
    }

    public static class OrderLineItemConnection extends Obj {
        public List<OrderLineItemEdge> getEdges() { return value("edges"); }
    }

    /** OrderLineItemEdge. */
    public static class OrderLineItemEdge extends Obj {
        public OrderLineItem getNode() { return value("node"); }
    }

    public static class OrderLineItem extends Obj {
        public String getTitle() { return value("title"); }
        public ProductVariant getVariant() { return value("variant"); }
    }

    /** A response object for a GraphQL type name. */
    static Obj make(String type) {
        if (type == null) return new Obj();
        switch (type) {
            case "QueryRoot": return new QueryRoot();
            case "Mutation": return new Mutation();
            case "Product": return new Product();
            case "ProductVariant": return new ProductVariant();
            case "Collection": return new Collection();
            case "ProductConnection": return new ProductConnection();
            case "ProductEdge": return new ProductEdge();
            case "PageInfo": return new PageInfo();
            case "Filter": return new Filter();
            case "SearchResultItemConnection": return new SearchResultItemConnection();
            case "SearchResultItemEdge": return new SearchResultItemEdge();
            case "Shop": return new Shop();
            case "Page": return new Page();
            case "Article": return new Article();
            case "ArticleAuthor": return new ArticleAuthor();
            case "Image": return new Image();
            case "Customer": return new Customer();
            case "MailingAddress": return new MailingAddress();
            case "Checkout": return new Checkout();
            case "CheckoutLineItem": return new CheckoutLineItem();
            case "UserError": return new UserError();
            case "ShippingRate": return new ShippingRate();
            case "MoneyV2": return new MoneyV2();
            case "OrderConnection": return new OrderConnection();
            case "OrderEdge": return new OrderEdge();
            case "Order": return new Order();
            case "OrderLineItemConnection": return new OrderLineItemConnection();
            case "OrderLineItemEdge": return new OrderLineItemEdge();
            case "OrderLineItem": return new OrderLineItem();
            default: return new Obj();
        }
    }
}
