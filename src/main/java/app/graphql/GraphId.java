package app.graphql;

/** A storefront object id; the SDK side reads the same text as {@code a}. */
public class GraphId {
    public final String value;
    public final String a;

    public GraphId(String value) {
        this.value = value;
        this.a = value;
    }
}
