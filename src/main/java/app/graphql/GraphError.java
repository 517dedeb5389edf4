/*
 * Holds the message text of one GraphQL error entry, fixed at construction.
 */
package app.graphql;

/** One entry of a GraphQL response's "errors". */
public class GraphError {
    public final String message;

    public GraphError(String message) {
        this.message = message;
    }
}
