/*
 * Two-way result of a backend login: either the success response or the ApiException the client
 * raised.
 */
package app.shop.tasks2;

import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/** Told the outcome of a login against the app's own backend. */
public interface LoginCallback {
    void onSuccess(ShopneyMobileLoginSuccessDto response);

    void onFailure(ApiException error);
}
