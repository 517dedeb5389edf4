/*
 * Single-constant marker; holders compare against it by identity.
 */
package app.tasks;

/** The state of a ResultHolder with no value yet. */
public enum ResultState {
    EMPTY
}
