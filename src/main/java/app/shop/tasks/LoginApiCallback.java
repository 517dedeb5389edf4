/*
 * A Swagger ApiCallback for the mobile login call. On failure it reports the request, the
 * exception and the username to ErrorReporter under "Shopney" and "/login/mobile", then passes the
 * exception to loginCallback. On success it passes the typed response on. Upload and download
 * progress events are ignored.
 */
package app.shop.tasks;

import app.shop.tasks2.LoginCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

import java.util.Map;

public class LoginApiCallback implements ApiCallback {

    public final ShopneyMobileLoginDto request;
    public final String username;
    public final LoginCallback loginCallback;

    public LoginApiCallback(ShopneyMobileLoginDto request, String username, LoginCallback loginCallback) {
        this.request = request;
        this.username = username;
        this.loginCallback = loginCallback;
    }

    /**
     * The status code and headers are not used; only the exception reaches loginCallback.
     */
    @Override public void onFailure(ApiException e, int statusCode, Map headers) {
        ErrorReporter.report(request, e, "Shopney", "/login/mobile", username);
        loginCallback.onFailure(e);
    }

    @Override public void onSuccess(Object result, int statusCode, Map headers) {
        // The cast expects the body to be a ShopneyMobileLoginSuccessDto; any other type throws
        // ClassCastException here.
        ShopneyMobileLoginSuccessDto response = (ShopneyMobileLoginSuccessDto) result;
        loginCallback.onSuccess(response);
    }

    @Override public void onUploadProgress(long current, long total, boolean done) {
    }

    @Override public void onDownloadProgress(long current, long total, boolean done) {
    }
}
