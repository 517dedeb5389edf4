/*
 * Writes a predictiveSearch field into the shared query builder. The query is written as an
 * escaped string, the fields and types as bare list items, and then products (through
 * ProductQueryWriter), collections and query suggestions. For example, query tee with fields
 * [TITLE] and types [PRODUCT] gives
 * predictiveSearch(query:"tee",searchableFields:[TITLE],types:[PRODUCT]){products{...},collections{id,title,handle},queries{text}}.
 */
package app.search;

import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;

import java.util.ArrayList;

import app.graphql.GraphQuery;
import app.shop.tasks.ProductQueryWriter;

/** predictiveSearch(query, searchableFields, types) with products, collections and query suggestions. */
public class PredictiveSearchDefinition implements QueryRootQueryDefinition {
    public final String query;
    public final ArrayList fields;
    public final ArrayList types;

    public PredictiveSearchDefinition(String query, ArrayList fields, ArrayList types) {
        this.query = query;
        this.fields = fields;
        this.types = types;
    }

    @Override
    public void define(QueryRootQuery writer) {
        StringBuilder sb = writer.builder;
        writer.addField("predictiveSearch");
        sb.append("(query:");
        GraphQuery.appendQuoted(sb, query);
        sb.append(",searchableFields:[");
        // Items are written unquoted, as their toString, so they must already be valid GraphQL
        // values such as enum names.
        join(sb, fields);
        sb.append("],types:[");
        join(sb, types);
        sb.append("]){products{");
        // ProductQuery writes into the same sb, so the product fields land inside the products
        // braces just opened.
        new ProductQueryWriter().define(new ProductQuery(sb));
        sb.append("},collections{id,title,handle},queries{text}}");
    }

    private static void join(StringBuilder sb, ArrayList values) {
        // The comma goes before every item but the first. An empty list writes nothing, which
        // leaves [].
        for (int i = 0; i < values.size(); i++) sb.append(i == 0 ? "" : ",").append(values.get(i));
    }
}
