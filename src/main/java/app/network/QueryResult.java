/*
 * A call either produces a Success, which wraps a Response with data and GraphQL errors, or a
 * Failure, which wraps the exception that stopped it. A Success can still carry errors, and
 * hasErrors flags them.
 */
package app.network;

import java.util.List;

import app.graphql.GraphError;

/** Outcome of a storefront call: a response, or the failure that stopped it. */
public abstract class QueryResult {
    public static final class Response {
        public final Object data;
        public final List<GraphError> errors;
        public final boolean hasErrors;

        public Response(Object data, List<GraphError> errors) {
            this.data = data;
            this.errors = errors;
            // hasErrors is worked out once here. errors must be non-null even when there are no
            // errors (pass an empty list), or isEmpty throws.
            this.hasErrors = !errors.isEmpty();
        }
    }

    public static final class Success extends QueryResult {
        public final Response response;

        public Success(Response response) {
            this.response = response;
        }
    }

    public static final class Failure extends QueryResult {
        public final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }
    }
}
