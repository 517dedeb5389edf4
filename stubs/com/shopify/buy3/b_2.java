// Stand-in for the Shopify Mobile Buy SDK's Storefront schema class (shortened to b_2 in this app): the builders
// the app writes its GraphQL query and mutation text with, the input types, and the typed response objects that
// com.shopify.buy3.GraphClient fills when it answers that text from its in-memory shop.
package com.shopify.buy3;

import java.util.ArrayList;
import java.util.List;

import app.graphql.GraphId;
import graphql.ArgumentList;
import graphql.FieldQuery;

public class b_2 {

    // ---- whole requests

    public static ca_2 b(da_2 def) {
        return query("{", def);
    }

    public static ca_2 c(InContext context, da_2 def) {
        return query("query" + context + "{", def);
    }

    public static w7_2 a(InContext context, x7_2 def) {
        w7_2 m = new w7_2(new StringBuilder("mutation" + context + "{"));
        def.g(m);
        m.a.append('}');
        return m;
    }

    static ca_2 query(String head, da_2 def) {
        ca_2 q = new ca_2(new StringBuilder(head));
        def.k(q);
        q.a.append('}');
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

    public interface da_2 { void k(ca_2 query); }
    public interface x7_2 { void g(w7_2 mutation); }
    public interface r9_2 { void a(q9_2 product); }
    public interface z9_2 { void a(y9_2 variant); }
    public interface NodeDefinition { void a(z7_2 node); }
    public interface BlogDefinition { void a(x_2 blog); }
    public interface CheckoutDefinition { void b(r2_2 checkout); }
    public interface ArgumentsDefinition { void a(ArgumentList args); }

    // ---- selection builders

    /** A selection on a Node type: its id is always asked for. */
    public abstract static class NodeQuery<T> extends FieldQuery<T> {
        protected NodeQuery(StringBuilder query) {
            super(query);
            addField("id");
        }
    }

    /** Query root. */
    public static class ca_2 extends FieldQuery<ca_2> {
        public ca_2(StringBuilder query) { super(query); }

        public class b_3 extends ArgumentList {
            public b_3(StringBuilder target) { super(target); }
        }

        /** blogByHandle(handle){...} */
        public void d(String handle, BlogDefinition def) {
            b("blogByHandle");
            a.append("(handle:");
            appendQuoted(a, handle);
            a.append("){");
            def.a(new x_2(a));
            a.append('}');
        }

        /** nodes(ids:[...]){...} */
        public void f(List<?> ids, NodeDefinition def) {
            b("nodes");
            a.append("(ids:[");
            String sep = "";
            for (Object id : ids) {
                a.append(sep);
                appendQuoted(a, id instanceof GraphId ? ((GraphId) id).value : String.valueOf(id));
                sep = ",";
            }
            a.append("]){");
            def.a(new z7_2(a));
            a.append('}');
        }
    }

    /** Mutation root. */
    public static class w7_2 extends FieldQuery<w7_2> {
        public w7_2(StringBuilder query) { super(query); }
    }

    /** Blog. */
    public static class x_2 extends NodeQuery<x_2> {
        public x_2(StringBuilder query) { super(query); }

        public class a_2 extends ArgumentList {
            public a_2(StringBuilder target) { super(target); }
        }
    }

    /** Node: an interface; the concrete type's fields go in inline fragments. */
    public static class z7_2 extends FieldQuery<z7_2> {
        public z7_2(StringBuilder query) {
            super(query);
            addField("__typename");
            addField("id");
        }

        /** Opens "... on type{"; the caller closes it. */
        public void c(String type) {
            addField("... on " + type);
            a.append('{');
        }

        public void d(CheckoutDefinition def) {
            c("Checkout");
            def.b(new r2_2(a));
            a.append('}');
        }

        public void e(NodeDefinition def) {
            def.a(this);
        }

        public void f(r9_2 def) {
            c("Product");
            def.a(new q9_2(a));
            a.append('}');
        }
    }

    /** Product. */
    public static class q9_2 extends NodeQuery<q9_2> {
        public q9_2(StringBuilder query) { super(query); }

        /** Adds the fields of another product definition to this selection. */
        public void d(r9_2 def) {
            def.a(this);
        }

        /** variants(args){edges{node{...}}} */
        public void e(ArgumentsDefinition args, z9_2 def) {
            b("variants");
            ArgumentList list = new ArgumentList(a);
            args.a(list);
            if (!list.empty) a.append(')');
            a.append("{edges{node{");
            def.a(new y9_2(a));
            a.append("}}}");
        }
    }

    /** ProductVariant. */
    public static class y9_2 extends NodeQuery<y9_2> {
        public y9_2(StringBuilder query) { super(query); }
    }

    /** Image. */
    public static class u5_2 extends FieldQuery<u5_2> {
        public u5_2(StringBuilder query) { super(query); }

        public void d() { addField("url"); }
    }

    /** MailingAddress. */
    public static class k6_2 extends NodeQuery<k6_2> {
        public k6_2(StringBuilder query) { super(query); }

        public void d() { addField("formatted"); }
    }

    /** Article. */
    public static class j_2 extends NodeQuery<j_2> { public j_2(StringBuilder q) { super(q); } }
    /** Page. */
    public static class r8_2 extends NodeQuery<r8_2> { public r8_2(StringBuilder q) { super(q); } }
    /** Checkout. */
    public static class r2_2 extends NodeQuery<r2_2> { public r2_2(StringBuilder q) { super(q); } }
    /** Payment. */
    public static class u8_2 extends NodeQuery<u8_2> { public u8_2(StringBuilder q) { super(q); } }
    /** Metafield. */
    public static class f7_2 extends NodeQuery<f7_2> { public f7_2(StringBuilder q) { super(q); } }
    /** ProductOption. */
    public static class o9_2 extends NodeQuery<o9_2> { public o9_2(StringBuilder q) { super(q); } }
    /** Collection. */
    public static class z2_2 extends NodeQuery<z2_2> { public z2_2(StringBuilder q) { super(q); } }
    /** Media. */
    public static class w6_2 extends NodeQuery<w6_2> { public w6_2(StringBuilder q) { super(q); } }

    // ---- inputs

    /** An optional input field: a value, and whether it is sent at all. */
    public static class Input<T> {
        public T a;
        public boolean i;

        public Input() {}

        public Input(T value) {
            a = value;
            i = true;
        }
    }

    static void field(StringBuilder sb, String[] sep, String name, Input<?> in) {
        if (!in.i) return;
        sb.append(sep[0]).append(name).append(':');
        sep[0] = ",";
        if (in.a == null) sb.append("null");
        else if (in.a instanceof String) FieldQuery.appendQuoted(sb, (String) in.a);
        else sb.append(in.a);
    }

    /** MailingAddressInput. */
    public static class j6_2 {
        public Input<String> a = new Input<>(), i = new Input<>(), j = new Input<>(), k = new Input<>(),
                l = new Input<>(), m = new Input<>(), n = new Input<>(), o = new Input<>(), p = new Input<>(),
                q = new Input<>();

        public j6_2 b(String address1) { a = new Input<>(address1); return this; }
        public j6_2 c(String address2) { i = new Input<>(address2); return this; }
        public j6_2 d(String city) { j = new Input<>(city); return this; }
        public j6_2 e(String company) { k = new Input<>(company); return this; }
        public j6_2 f(String country) { l = new Input<>(country); return this; }
        public j6_2 g(String firstName) { m = new Input<>(firstName); return this; }
        public j6_2 h(String lastName) { n = new Input<>(lastName); return this; }
        public j6_2 i(String phone) { o = new Input<>(phone); return this; }
        public j6_2 j(String province) { p = new Input<>(province); return this; }
        public j6_2 k(String zip) { q = new Input<>(zip); return this; }

        /** Writes the input object literal. */
        public void a(StringBuilder sb) {
            String[] sep = {""};
            sb.append('{');
            field(sb, sep, "address1", a);
            field(sb, sep, "address2", i);
            field(sb, sep, "city", j);
            field(sb, sep, "company", k);
            field(sb, sep, "country", l);
            field(sb, sep, "firstName", m);
            field(sb, sep, "lastName", n);
            field(sb, sep, "phone", o);
            field(sb, sep, "province", p);
            field(sb, sep, "zip", q);
            sb.append('}');
        }
    }

    /** CustomerUpdateInput: firstName, lastName, email, phone, password, acceptsMarketing. */
    public static class n4_2 {
        public Input<String> a = new Input<>(), i = new Input<>(), j = new Input<>(), k = new Input<>(),
                l = new Input<>();
        public Input<Boolean> m = new Input<>();
    }

    /** CheckoutCreateInput: email, lineItems, shippingAddress, note, customAttributes, allowPartialAddresses,
     *  presentmentCurrencyCode, buyerIdentity. */
    public static class v1_2 {
        public Input<String> a = new Input<>();
        public Input<List<l2_2>> i = new Input<>();
        public Input<j6_2> j = new Input<>();
        public Input<String> k = new Input<>();
        public Input<List<m_2>> l = new Input<>();
        public Input<Boolean> m = new Input<>();
        public Input<r3_2> n = new Input<>();
        public Input<r1_2> o = new Input<>();
    }

    /** CheckoutLineItemInput. */
    public static class l2_2 {
        public final int quantity;
        public final String variantId;

        public l2_2(int quantity, String variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        public void a(StringBuilder sb) {
            sb.append("{quantity:").append(quantity).append(",variantId:");
            FieldQuery.appendQuoted(sb, variantId);
            sb.append('}');
        }
    }

    /** AttributeInput. */
    public static class m_2 {
        public final String key, value;

        public m_2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void a(StringBuilder sb) {
            sb.append("{key:");
            FieldQuery.appendQuoted(sb, key);
            sb.append(",value:");
            FieldQuery.appendQuoted(sb, value);
            sb.append('}');
        }
    }

    /** CheckoutBuyerIdentityInput. */
    public static class r1_2 {
        public final l3_2 a;

        public r1_2(l3_2 countryCode) { a = countryCode; }
    }

    /** MoneyInput. */
    public static class t7_2 {
        public final String a;
        public final r3_2 i;

        public t7_2(String amount, r3_2 currencyCode) {
            a = amount;
            i = currencyCode;
        }
    }

    /** CreditCardPaymentInputV2: paymentAmount, idempotencyKey, billingAddress, vaultId, test. */
    public static class o3_2 {
        public final t7_2 a;
        public final String i;
        public final j6_2 j;
        public final String k;
        public Input<Boolean> l = new Input<>();

        public o3_2(t7_2 amount, String idempotencyKey, j6_2 billingAddress, String vaultId) {
            a = amount;
            i = idempotencyKey;
            j = billingAddress;
            k = vaultId;
        }
    }

    /** HasMetafieldsIdentifier. */
    public static class p5_2 {
        public final String namespace, key;

        public p5_2(String namespace, String key) {
            this.namespace = namespace;
            this.key = key;
        }

        public void a(StringBuilder sb) {
            sb.append("{namespace:");
            FieldQuery.appendQuoted(sb, namespace);
            sb.append(",key:");
            FieldQuery.appendQuoted(sb, key);
            sb.append('}');
        }
    }

    // ---- enums

    /** PredictiveSearchType. */
    public enum z8_2 { COLLECTION, PRODUCT, QUERY }

    /** SearchableField. */
    public enum qa_2 { TITLE, BODY, PRODUCT_TYPE, AUTHOR, VENDOR, TAG, VARIANTS_TITLE, VARIANTS_SKU, VARIANTS_BARCODE }

    /** ArticleSortKeys. */
    public enum k_2 { TITLE, ID, PUBLISHED_AT, RELEVANCE }

    /** ProductSortKeys. */
    public enum t9_2 { TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE }

    /** CurrencyCode. */
    public enum r3_2 { USD, EUR, GBP, CAD, AUD, NZD, JPY, CNY, CHF, SEK, NOK, DKK, PLN, CZK, HUF, TRY, RUB, INR, BRL, MXN, ZAR, AED, SAR, ILS, KRW, SGD, HKD }

    /** CountryCode. */
    public enum l3_2 {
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

    // ---- response objects: the answer's fields by response key (q9.a_2.i), read through typed getters

    /** Every answered object; typed as a Node so that node/nodes answers of any type can be read. */
    public static class Obj extends q9.a_2 implements y7_2 {
        public Object e(String field) {
            return i.get(g(field));
        }

        @SuppressWarnings("unchecked")
        <T> T t(String field) {
            return (T) e(field);
        }

        public GraphId getId() {
            return t("id");
        }
    }

    /** Node. */
    public interface y7_2 {}
    /** SearchResultItem. */
    public interface ia_2 {}

    /** QueryRoot. */
    public static class ba_2 extends Obj {
        public Obj n() { return t("blogByHandle"); }
        public s3_2 o() { return t("customer"); }
        public y7_2 q() { return t("node"); }
        public List<y7_2> r() { return t("nodes"); }
        public ja_2 s() { return t("search"); }
    }

    /** Mutation: r() is the payload of the mutation that was sent. */
    public static class v7_2 extends Obj {
        public Obj r() {
            return i.isEmpty() ? null : (Obj) new ArrayList<>(i.values()).get(0);
        }
    }

    /** Product. */
    public static class e9_2 extends Obj implements ia_2 {
        public String o() { return t("descriptionHtml"); }
    }

    public static class ProductVariant extends Obj {
        public String u() { return t("title"); }
    }

    /** Collection. */
    public static class w2_2 extends Obj {
        public ProductConnection n() { return t("products"); }
        public String o() { return t("title"); }
    }

    public static class ProductConnection extends Obj {
        public List<j9_2> n() { return t("edges"); }
        public List<e5_2> o() { return t("filters"); }
        public PageInfo p() { return t("pageInfo"); }
    }

    /** ProductEdge. */
    public static class j9_2 extends Obj {
        public String n() { return t("cursor"); }
    }

    public static class PageInfo extends Obj {
        public boolean n() { return Boolean.TRUE.equals(e("hasNextPage")); }
    }

    /** Filter. */
    public static class e5_2 extends Obj {}

    /** SearchResultItemConnection. */
    public static class ja_2 extends Obj {
        public PageInfo n() { return t("pageInfo"); }
        public int o() { return ((Number) e("totalCount")).intValue(); }
    }

    /** SearchResultItemEdge. */
    public static class la_2 extends Obj {}

    /** Shop: p() is its currency (paymentSettings.currencyCode). */
    public static class mb_2 extends Obj {
        public r3_2 p() {
            Obj settings = t("paymentSettings");
            return settings == null ? null : settings.t("currencyCode");
        }
    }

    /** Page. */
    public static class n8_2 extends Obj {}

    /** Article. */
    public static class f_2 extends Obj {
        public ArticleAuthor n() { return t("authorV2"); }
        public String o() { return t("content"); }
        public Image p() { return t("image"); }
        public String q() { return t("contentHtml"); }
        public List<String> r() { return t("tags"); }
        public String s() { return t("title"); }
    }

    public static class ArticleAuthor extends Obj {
        public String n() { return t("name"); }
    }

    public static class Image extends Obj {
        public String n() { return t("url"); }
    }

    /** Customer. */
    public static class s3_2 extends Obj {
        public String n() { return t("email"); }
        public String o() { return t("firstName"); }
        public String p() { return t("lastName"); }
        public String q() { return t("phone"); }
    }

    /** MailingAddress. */
    public static class g6_2 extends Obj {
        public String n() { return t("address1"); }
        public String o() { return t("address2"); }
        public String p() { return t("city"); }
        public String q() { return t("company"); }
        public String r() { return t("country"); }
        public l3_2 s() { return t("countryCodeV2"); }
        public String t() { return t("firstName"); }
        public String u() { return t("lastName"); }
        public String v() { return t("name"); }
        public String w() { return t("phone"); }
        public String x() { return t("province"); }
        public String y() { return t("zip"); }
    }

    /** Checkout: o() is its availableShippingRates (ready, shippingRates). */
    public static class n1_2 extends Obj {
        public Obj o() { return t("availableShippingRates"); }
    }

    /** CheckoutLineItem. */
    public static class f2_2 extends Obj {
        public ProductVariant p() { return t("variant"); }
    }

    /** CheckoutUserError / CustomerUserError. */
    public static class v2_2 extends Obj {
        public String n() { return t("message"); }
    }

    /** ShippingRate. */
    public static class lb_2 extends Obj {
        public String n() { return t("handle"); }
        public MoneyV2 o() { return t("price"); }
        public String p() { return t("title"); }
    }

    public static class MoneyV2 extends Obj {
        public String n() { return t("amount"); }
        public r3_2 o() { return t("currencyCode"); }
    }

    /** OrderConnection. */
    public static class d8_2 extends Obj {
        public List<e8_2> n() { return t("edges"); }
    }

    /** OrderEdge. */
    public static class e8_2 extends Obj {
        public Order n() { return t("node"); }
    }

    public static class Order extends Obj {
        public OrderLineItemConnection p() { return t("lineItems"); }
    }

    public static class OrderLineItemConnection extends Obj {
        public List<j8_2> n() { return t("edges"); }
    }

    /** OrderLineItemEdge. */
    public static class j8_2 extends Obj {
        public OrderLineItem n() { return t("node"); }
    }

    public static class OrderLineItem extends Obj {
        public String p() { return t("title"); }
        public ProductVariant q() { return t("variant"); }
    }

    /** A response object for a GraphQL type name. */
    static Obj make(String type) {
        if (type == null) return new Obj();
        switch (type) {
            case "QueryRoot": return new ba_2();
            case "Mutation": return new v7_2();
            case "Product": return new e9_2();
            case "ProductVariant": return new ProductVariant();
            case "Collection": return new w2_2();
            case "ProductConnection": return new ProductConnection();
            case "ProductEdge": return new j9_2();
            case "PageInfo": return new PageInfo();
            case "Filter": return new e5_2();
            case "SearchResultItemConnection": return new ja_2();
            case "SearchResultItemEdge": return new la_2();
            case "Shop": return new mb_2();
            case "Page": return new n8_2();
            case "Article": return new f_2();
            case "ArticleAuthor": return new ArticleAuthor();
            case "Image": return new Image();
            case "Customer": return new s3_2();
            case "MailingAddress": return new g6_2();
            case "Checkout": return new n1_2();
            case "CheckoutLineItem": return new f2_2();
            case "UserError": return new v2_2();
            case "ShippingRate": return new lb_2();
            case "MoneyV2": return new MoneyV2();
            case "OrderConnection": return new d8_2();
            case "OrderEdge": return new e8_2();
            case "Order": return new Order();
            case "OrderLineItemConnection": return new OrderLineItemConnection();
            case "OrderLineItemEdge": return new j8_2();
            case "OrderLineItem": return new OrderLineItem();
            default: return new Obj();
        }
    }
}
