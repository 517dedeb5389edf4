// Stand-in for the app's generated REST client (swagger): model of a preview login: a() access token, b() logo url, c() storefront token,
// d() store id, e() shop domain, f() preview state.
package io.swagger.client.model;

public class PreviewAuthResponseDto {
    private String accessToken;
    private String imageUrl;
    private String storefrontToken;
    private String storeId;
    private String shopDomain;
    private String previewState;

    public String a() {
        return accessToken;
    }

    public String b() {
        return imageUrl;
    }

    public String c() {
        return storefrontToken;
    }

    public String d() {
        return storeId;
    }

    public String e() {
        return shopDomain;
    }

    public String f() {
        return previewState;
    }
}
