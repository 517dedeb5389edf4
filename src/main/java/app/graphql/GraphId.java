/*
 * Wraps one storefront object id string, fixed at construction.
 */
package app.graphql;

/** A storefront object id. */
public class GraphId {
    public final String value;

    public GraphId(String value) {
        this.value = value;
    }
}
