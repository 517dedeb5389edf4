/*
 * Limits a product's variants selection to the first 250, using one shared instance for every
 * query.
 */
package app.arguments;

import com.shopify.buy3.Storefront;

import graphql.ArgumentList;

/** A product's variants: the first 250. */
public final class VariantArguments implements Storefront.ArgumentsDefinition {
    public static final VariantArguments INSTANCE = new VariantArguments();

    @Override
    public void define(ArgumentList args) {
        // The name goes in first, because 250 is then written straight into the argument text
        // after it.
        args.add("first");
        args.target.append(250);
    }
}
