/*
 * Success and failure both arrive through the same method, and are told apart by its two
 * arguments.
 */
package app.async;

/** Told that an asynchronous operation ended, with its result or its error (both may be null). */
public interface CompletionHandler {
    void complete(Object result, Throwable error);
}
