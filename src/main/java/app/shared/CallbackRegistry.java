/*
 * Derives activity request codes by adding an offset's position to a fixed base.
 */
package app.shared;

/** Activity request codes of the SDK's callbacks. */
public class CallbackRegistry {
    public static final int REQUEST_CODE_BASE = 0xface;

    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            // Login is the first constant (ordinal 0), so its code equals REQUEST_CODE_BASE; each
            // later constant adds one more.
            return REQUEST_CODE_BASE + ordinal();
        }
    }
}
