package fragments;

import com.shopify.buy3.b_2;

import app.shop.tasks.ProductQueryWriter;

/** Any node by id: a product with its full field set, or a collection's title and handle. */
public final class NodeFragmentDefinition implements b_2.NodeDefinition {
    public static final NodeFragmentDefinition INSTANCE = new NodeFragmentDefinition();

    @Override
    public void a(b_2.z7_2 node) {
        node.f(new ProductQueryWriter());
        node.c("Collection");
        b_2.z2_2 collection = new b_2.z2_2(node.a);
        collection.addField("title");
        collection.addField("handle");
        node.a.append('}');
    }
}
