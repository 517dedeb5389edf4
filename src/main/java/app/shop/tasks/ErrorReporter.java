/*
 * Writes one error-level log line for a failed service call, naming the service, operation, error
 * and, when present, the user and request.
 */
package app.shop.tasks;

import android.util.Log;

/** Logs a failed call to one of the app's services, with what was asked and for whom. */
public final class ErrorReporter {
    public static void report(Object request, Object error, String service, String operation, String user) {
        // A null user or request just drops that part of the message.
        Log.e("ErrorReporter", service + " " + operation + " failed" + (user == null ? "" : " for " + user)
                + ": " + error + (request == null ? "" : "\nrequest: " + request));
    }
}
