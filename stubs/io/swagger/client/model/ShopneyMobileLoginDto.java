// Stand-in for the app's generated REST client (swagger): model of a mobile login request.
package io.swagger.client.model;

public class ShopneyMobileLoginDto {
    private String username;
    private String password;

    public ShopneyMobileLoginDto(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
