// Stand-in for the app's generated REST client (swagger): model of a preview login: the store's storefront access token,
// logo url, store name, store id, store url (its shop domain) and preview state.
package io.swagger.client.model;

public class PreviewAuthResponseDto {
    private String accessToken;
    private String imageUrl;
    private String storeName;
    private String storeId;
    private String storeUrl;
    private String previewState;

    public String getAccessToken() {
        return accessToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getPreviewState() {
        return previewState;
    }
}
