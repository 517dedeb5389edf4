/*
 * Turns the swagger ApiCallback of a chat visitor registration into an ExtendedCallback call, with
 * requestId as the payload in both outcomes.
 */
package app.shop.tasks2;

import java.util.List;
import java.util.Map;

import app.shop.tasks.ErrorReporter;
import app.shop.tasks.ExtendedCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/** The chat visitor registration: the callback gets the outcome and the request id. */
public class ChatRequestCallback implements ApiCallback<Object> {
    public final String visitorId;
    public final String requestId;
    public final ExtendedCallback callback;

    public ChatRequestCallback(String visitorId, String requestId, ExtendedCallback callback) {
        this.visitorId = visitorId;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, int code, Map<String, List<String>> headers) {
        // The API result, code and headers are dropped; only the outcome and requestId reach the
        // callback.
        callback.onResult(true, requestId);
    }

    @Override
    public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
        // The failure is reported with requestId in the first slot and visitorId as the last
        // argument; the callback runs after the report.
        ErrorReporter.report(requestId, e, "Chat", "registerVisitor", visitorId);
        callback.onResult(false, requestId);
    }

    /**
     * Upload and download progress are not tracked.
     */
    @Override
    public void onUploadProgress(long done, long total, boolean finished) {
    }

    @Override
    public void onDownloadProgress(long done, long total, boolean finished) {
    }
}
