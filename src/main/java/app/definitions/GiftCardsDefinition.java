package app.definitions;

import com.shopify.buy3.b_2;

import graphql.FieldQuery;

/** Gift cards looked up as nodes: the last characters of each code and the balance left. */
public final class GiftCardsDefinition implements b_2.NodeDefinition {
    public static final GiftCardsDefinition INSTANCE = new GiftCardsDefinition();

    @Override
    public void a(b_2.z7_2 node) {
        node.c("AppliedGiftCard");
        FieldQuery<?> card = new FieldQuery<Object>(node.a) {
        };
        card.addField("lastCharacters");
        card.addField("balance{amount,currencyCode}");
        node.a.append('}');
    }
}
