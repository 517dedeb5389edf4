/*
 * Immutable holder of the wait before the next upload, in milliseconds.
 */
package app.payload;

/** The upload server's answer: how long to wait before the next upload, in ms. */
public class ResultValue {
    public final long value;

    public ResultValue(long value) {
        this.value = value;
    }
}
