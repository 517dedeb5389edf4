/*
 * Adds no behaviour of its own: subclasses pass the shared query builder straight to GraphQuery.
 */
package graphql;

import app.graphql.GraphQuery;

/** The query-builder base under the name the storefront queries use. */
public abstract class FieldQuery<T> extends GraphQuery<T> {
    protected FieldQuery(StringBuilder query) {
        super(query);
    }
}
