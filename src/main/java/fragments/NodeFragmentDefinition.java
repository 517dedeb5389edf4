/*
 * A stateless node query definition reused through INSTANCE, which writes a product selection and
 * a Collection inline fragment into one builder.
 */
package fragments;

import com.shopify.buy3.Storefront;

import app.shop.tasks.ProductQueryWriter;

/** Any node by id: a product with its full field set, or a collection's title and handle. */
public final class NodeFragmentDefinition implements Storefront.NodeQueryDefinition {
    public static final NodeFragmentDefinition INSTANCE = new NodeFragmentDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.onProduct(new ProductQueryWriter());
        node.startInlineFragment("Collection");
        // This writes into the node's own builder, so its fields land inside the open Collection
        // fragment.
        Storefront.CollectionQuery collection = new Storefront.CollectionQuery(node.builder);
        collection.addField("title");
        collection.addField("handle");
        // The brace closes the inline fragment after the collection fields, so it must stay last.
        node.builder.append('}');
    }
}
