/*
 * Receives the outcome of an asynchronous customer-info API call and hands it to a ResultCallback
 * on the main thread. A failure posts an ApiFailureTask built from the request DTO, the exception
 * and the label. A success posts a runnable that holds just the callback, since the response body
 * is Void. Progress notifications do nothing.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;

import java.util.List;
import java.util.Map;

import app.errors.ApiFailureTask;

public class CustomerInfoCallback implements ApiCallback<Void> {

    public final CustomerInfoRequestDto dto;

    public final String label;
    public final ResultCallback callback;

    public CustomerInfoCallback(CustomerInfoRequestDto dto, String label, ResultCallback callback) {
        this.dto = dto;
        this.label = label;
        this.callback = callback;
    }

    @Override public void onFailure(ApiException exception,
                                    int statusCode,
                                    Map<String, List<String>> headers) {

        // A Handler bound to the main Looper runs the task on the main thread, whichever thread
        // delivered this failure.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new ApiFailureTask(dto, exception, label, callback));
    }

    @Override public void onSuccess(Void responseEntity,
                                    int statusCode,
                                    Map<String, List<String>> headers) {

        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new androidx.appcompat.widget.ScreenStepRunnable(callback));
    }

    @Override public void onUploadProgress(long bytesWritten,
                            long contentLength,
                            boolean done) { }

    @Override public void onDownloadProgress(long bytesRead,
                            long contentLength,
                            boolean done) { }
}
