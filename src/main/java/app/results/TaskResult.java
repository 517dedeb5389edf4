/*
 * Single-method interface whose get returns an Object result.
 */
package app.results;

/** A result that is worked out when asked for. */
public interface TaskResult {
    Object get();
}
