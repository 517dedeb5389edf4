package app.shop.tasks;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;

import app.definitions.GiftCardsDefinition;
import app.graphql.GraphId;
import app.graphql.GraphQuery;

import java.util.ArrayList;
import java.util.List;

public final class GiftCardsQueryWriter implements QueryRootQueryDefinition, MutationQueryDefinition {
    public final ArrayList giftCardCodes;

    // Writes the checkoutGiftCardsAppend mutation for the current checkout straight into the query text.
    @Override
    public void define(MutationQuery writer) {
        // The codes are read when the text is written, not when the object is built, so later
        // changes to the list show up in the query.
        // checkout must be set before the query is written. Otherwise getId() throws
        // NullPointerException.
        GraphId checkoutId = MatkitApplication.instance.checkout.getId();
        writer.addField("checkoutGiftCardsAppend");
        writer.builder.append("(giftCardCodes:");
        writer.builder.append('[');
        // The separator is empty before the first code and "," after it. Two codes give
        // [<c1>,<c2>], each passed through appendQuotedString. An empty list gives [].
        String separator = "";
        for (String code : (List<String>) giftCardCodes) {
            writer.builder.append(separator);
            GraphQuery.appendQuoted(writer.builder, code.toString());
            separator = ",";
        }
        writer.builder.append(']');
        writer.builder.append(",checkoutId:");
        GraphQuery.appendQuoted(writer.builder, checkoutId.value);
        writer.builder.append(')');
        writer.builder.append('{');
        StringBuilder query = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(query, "checkoutUserErrors", '{', "code", ',');
        query.append("field");
        query.append(',');
        query.append("message");
        query.append('}');
        CheckoutFieldsDefinition checkoutFields = new CheckoutFieldsDefinition();
        query.append(',');
        query.append("checkout");
        query.append('{');
        checkoutFields.define(new CheckoutQuery(query));
        query.append('}');
        writer.builder.append('}');
    }

    @Override
    public void define(QueryRootQuery writer) {
        writer.nodes(giftCardCodes, GiftCardsDefinition.INSTANCE);
    }

    public GiftCardsQueryWriter(ArrayList giftCardCodes, int kind) {
        this.giftCardCodes = giftCardCodes;
    }
}
