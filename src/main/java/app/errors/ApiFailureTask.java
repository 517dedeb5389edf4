/*
 * Follows up a failed API call. It reports the request and error, under "API" and the label,
 * through ErrorReporter, then tells the callback false with the exception's message.
 */
package app.errors;

import app.shop.tasks.ErrorReporter;
import app.shop.tasks.ResultCallback;
import io.swagger.client.ApiException;

/** On the main thread: reports a failed call to the app's server and tells the callback, with the error message. */
public class ApiFailureTask implements Runnable {
    public final Object request;
    public final ApiException error;
    public final String label;
    public final ResultCallback callback;

    public ApiFailureTask(Object request, ApiException error, String label, ResultCallback callback) {
        this.request = request;
        this.error = error;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reporting comes first, so it has happened before the callback runs.
        ErrorReporter.report(request, error, "API", label, null);
        callback.onResult(false, error.getMessage());
    }
}
