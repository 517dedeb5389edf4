// Stand-in for the Shopify GraphQL support library's AbstractResponse (shortened name): a response
// object's field values (i) by response key (g). It is the app's response.LineItemProperties, so
// both names share one map.
package q9;

import java.util.Map;

public abstract class a_2 extends response.LineItemProperties {
    public final Map<String, Object> i = values;

    /** The response key of a field. */
    public String g(String field) {
        return fieldKey(field);
    }
}
