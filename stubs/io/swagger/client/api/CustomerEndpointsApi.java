// Stand-in for the app's generated REST client (swagger): the customer endpoints (mobile login,
// customer details, loyalty page), answered from the ApiClient's local data.
package io.swagger.client.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

public class CustomerEndpointsApi {
    public final ApiClient apiClient;

    public CustomerEndpointsApi(ApiClient client) {
        this.apiClient = client;
    }

    /** 401 unless a user with that username and password exists. */
    public void loginAsync(ShopneyMobileLoginDto body, ApiCallback<ShopneyMobileLoginSuccessDto> callback) {
        apiClient.answer(callback, () -> {
            for (JsonElement e : apiClient.data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("username").getAsString().equalsIgnoreCase(body.getUsername())
                        && user.get("password").getAsString().equals(body.getPassword())) {
                    return apiClient.read(user, ShopneyMobileLoginSuccessDto.class);
                }
            }
            throw new ApiException(401, "Invalid username or password");
        });
    }

    /** Keeps the customer's details in the server data ("customerInfos"). */
    public void customerInfoAsync(CustomerInfoRequestDto body, ApiCallback<Void> callback) {
        apiClient.answer(callback, () -> {
            apiClient.data.getAsJsonArray("customerInfos").add(apiClient.gson.toJsonTree(body));
            return null;
        });
    }

    /** The customer's loyalty programme page (HTML) from the server data ("loyalty"); 404 for anyone else. */
    public void loyaltyAsync(String customerId, ApiCallback<String> callback) {
        apiClient.answer(callback, () -> {
            JsonElement page = customerId == null ? null : apiClient.data.getAsJsonObject("loyalty").get(customerId);
            if (page == null) throw new ApiException(404, "No loyalty page");
            return page.getAsString();
        });
    }
}
