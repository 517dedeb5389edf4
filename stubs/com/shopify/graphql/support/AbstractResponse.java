// Stand-in for the Shopify GraphQL support library's AbstractResponse: a response
// object's field values (responseData) by response key (getKey). It is the app's response.LineItemProperties, so
// both names share one map.
package com.shopify.graphql.support;

import java.util.Map;

public abstract class AbstractResponse extends response.LineItemProperties {
    public final Map<String, Object> responseData = values;

    /** The response key of a field. */
    public String getKey(String field) {
        return fieldKey(field);
    }
}
