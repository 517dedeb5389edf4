/*
 * Receives the asynchronous result of a product rich-text request and forwards it to a
 * ResultCallback on the main thread. A failure posts an ApiFailureTask built from the product id,
 * the exception and the language. A success posts a CallbackRunnable with the response DTO.
 * Progress notifications do nothing.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.List;
import java.util.Map;

import app.errors.ApiFailureTask;
import app.callbacks2.CallbackRunnable;

public class PdpRichTextCallback implements ApiCallback<PdpRichTextResponseDto> {

    public final String productId;

    public final String language;
    public final ResultCallback callback;

    public PdpRichTextCallback(String productId, String language, ResultCallback callback) {
        this.productId = productId;
        this.language = language;
        this.callback = callback;
    }

    @Override public void onFailure(ApiException exception,
                                    int statusCode,
                                    Map<String, List<String>> headers) {

        Handler mainThread = new Handler(Looper.getMainLooper());
        // productId and language fill the same ApiFailureTask argument slots that
        // CustomerInfoCallback fills with its DTO and label.
        mainThread.post(new ApiFailureTask(productId, exception, language, callback));
    }

    @Override public void onSuccess(PdpRichTextResponseDto responseEntity,
                                    int statusCode,
                                    Map<String, List<String>> headers) {

        // A new Handler on the main Looper for each call means the callback runs on the main
        // thread, whichever thread delivered the result.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // The response body is handed over unchanged. Rendering happens in CallbackRunnable.
        mainThread.post(new CallbackRunnable(callback, responseEntity));
    }

    @Override public void onUploadProgress(long bytesWritten,
                            long contentLength,
                            boolean done) { }

    @Override public void onDownloadProgress(long bytesRead,
                            long contentLength,
                            boolean done) { }
}
