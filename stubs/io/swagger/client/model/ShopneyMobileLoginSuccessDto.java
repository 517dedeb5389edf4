// Stand-in for the app's generated REST client (swagger): model of a successful mobile login.
package io.swagger.client.model;

public class ShopneyMobileLoginSuccessDto {
    private String username;
    private String accessToken;

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
