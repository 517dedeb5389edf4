// Stand-in for the Shopify GraphQL support library's ID; the app's GraphId.
package com.shopify.graphql.support;

public class ID extends app.graphql.GraphId {
    public ID(String id) {
        super(id);
    }

    @Override
    public String toString() {
        return value;
    }
}
