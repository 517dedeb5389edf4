/*
 * Exposes FieldSet.DEFINITION as the selection applied to every node that a nodes(ids:) query
 * returns.
 */
package androidx.constraintlayout.core.state;

import app.fields.FieldSet;

/** The node selection of a nodes(ids:) query: each node as a product. */
public final class ProductNodeSelection {
    public static final com.shopify.buy3.Storefront.NodeQueryDefinition DEFINITION = FieldSet.DEFINITION;
}
