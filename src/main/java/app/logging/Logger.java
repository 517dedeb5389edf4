/*
 * Thin wrappers over android.util.Log. info and debug format the message with String.format first,
 * so a format that does not match its arguments throws before anything is logged.
 */
package app.logging;

import android.util.Log;

public class Logger {
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
