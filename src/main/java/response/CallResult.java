/*
 * An abstract result with one variant, Payload, which keeps the varargs array it is given as
 * values.
 */
package response;

/** What a finished call leaves behind for the main thread. */
public abstract class CallResult {
    public static final class Payload extends CallResult {
        public final Object[] values;

        public Payload(Object... values) {
            this.values = values;
        }
    }
}
