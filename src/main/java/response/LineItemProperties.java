/*
 * Holds raw response values in a mutable map; fieldKey turns a field name into its key.
 */
package response;

import java.util.HashMap;
import java.util.Map;

/** Base of the storefront response objects: the raw field values by response key. */
public class LineItemProperties {
    public final Map<String, Object> values = new HashMap<>();

    /** The response key a field's value is kept under. */
    public String fieldKey(String name) {
        // Here the key is the field name itself.
        return name;
    }
}
