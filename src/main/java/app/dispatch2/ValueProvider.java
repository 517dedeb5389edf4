/*
 * Single-method source of a value; a failure surfaces as a thrown exception.
 */
package app.dispatch2;

/** Computes a value; a failure is thrown. */
public interface ValueProvider {
    Object provide() throws Exception;
}
