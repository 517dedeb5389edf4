/*
 * Adds an inline AppliedGiftCard fragment to a node query, selecting each card's last characters
 * and its balance amount and currency. The anonymous FieldQuery writes into the node's own
 * builder, so the fields land inside the fragment, and the final '}' closes it.
 */
package app.definitions;

import com.shopify.buy3.Storefront;

import graphql.FieldQuery;

/** Gift cards looked up as nodes: the last characters of each code and the balance left. */
public final class GiftCardsDefinition implements Storefront.NodeQueryDefinition {
    public static final GiftCardsDefinition INSTANCE = new GiftCardsDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.startInlineFragment("AppliedGiftCard");
        FieldQuery<?> card = new FieldQuery<Object>(node.builder) {
        };
        card.addField("lastCharacters");
        card.addField("balance{amount,currencyCode}");
        node.builder.append('}');
    }
}
