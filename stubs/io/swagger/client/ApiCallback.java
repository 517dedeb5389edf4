// Stand-in for the app's generated REST client (swagger): the callback of an asynchronous call.
// b and d are the upload and download progress reports.
package io.swagger.client;

import java.util.List;
import java.util.Map;

public interface ApiCallback<T> {
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    void b(long bytesWritten, long contentLength, boolean done);

    void d(long bytesRead, long contentLength, boolean done);
}
