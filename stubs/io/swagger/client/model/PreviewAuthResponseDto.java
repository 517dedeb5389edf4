// Stand-in for the app's generated REST client (swagger): model of a preview login: a() the store's storefront access token,
// b() logo url, c() store name, d() store id, e() store url (its shop domain), f() preview state.
package io.swagger.client.model;

public class PreviewAuthResponseDto {
    private String accessToken;
    private String imageUrl;
    private String storeName;
    private String storeId;
    private String storeUrl;
    private String previewState;

    public String a() {
        return accessToken;
    }

    public String b() {
        return imageUrl;
    }

    public String c() {
        return storeName;
    }

    public String d() {
        return storeId;
    }

    public String e() {
        return storeUrl;
    }

    public String f() {
        return previewState;
    }
}
