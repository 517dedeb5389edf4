// Stand-in for the app's generated REST client (swagger): the application endpoints (start-up
// configuration, languages, showcase, review sorts, categories, stores, rich texts, preview app),
// answered from the ApiClient's local data.
package io.swagger.client.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MultiStoreDto;
import io.swagger.client.model.PdpRichTextResponseDto;
import io.swagger.client.model.PreviewApplicationPropertiesDTO;
import io.swagger.client.model.PreviewAuthResponseDto;
import io.swagger.client.model.ReviewSortDto;
import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

public class ApplicationEndpointsApi {
    public final ApiClient apiClient;

    public ApplicationEndpointsApi(ApiClient client) {
        this.apiClient = client;
    }

    public void initialDataAsync(ApiCallback<InitialDataConfigDto> callback) {
        apiClient.answer(callback, () -> apiClient.read(found("initialData"), InitialDataConfigDto.class));
    }

    public void languagesAsync(ApiCallback<ArrayList<String>> callback) {
        list("languages", new TypeToken<ArrayList<String>>() {}, callback);
    }

    public void showcaseAsync(ApiCallback<ArrayList<ShowcaseItemDto>> callback) {
        list("showcase", new TypeToken<ArrayList<ShowcaseItemDto>>() {}, callback);
    }

    public void reviewSortsAsync(ApiCallback<ArrayList<ReviewSortDto>> callback) {
        list("reviewSorts", new TypeToken<ArrayList<ReviewSortDto>>() {}, callback);
    }

    public void categoriesAsync(ApiCallback<ArrayList<CategoryDto>> callback) {
        list("categories", new TypeToken<ArrayList<CategoryDto>>() {}, callback);
    }

    public void multiStoresAsync(ApiCallback<ArrayList<MultiStoreDto>> callback) {
        list("multiStores", new TypeToken<ArrayList<MultiStoreDto>>() {}, callback);
    }

    /** The product's rich text in the language; 404 when the product has none in it. */
    public void pdpRichTextAsync(String productId, String language, ApiCallback<PdpRichTextResponseDto> callback) {
        apiClient.answer(callback, () -> {
            JsonObject texts = apiClient.data.getAsJsonObject("richTexts").getAsJsonObject(productId);
            JsonElement text = texts == null ? null : texts.get(language);
            if (text == null) throw new ApiException(404, "No rich text");
            JsonObject body = new JsonObject();
            body.add("richText", text);
            return apiClient.read(body, PdpRichTextResponseDto.class);
        });
    }

    /** An update is forced when the preview app's version is below the minimum version. */
    public void previewPropertiesAsync(String appVersion, ApiCallback<PreviewApplicationPropertiesDTO> callback) {
        apiClient.answer(callback, () -> {
            String[] have = appVersion.split("\\.");
            String[] min = apiClient.data.getAsJsonObject("preview").get("minimumVersion").getAsString().split("\\.");
            int cmp = 0;
            for (int i = 0; i < Math.max(have.length, min.length) && cmp == 0; i++) {
                cmp = Integer.compare(i < have.length ? Integer.parseInt(have[i]) : 0,
                        i < min.length ? Integer.parseInt(min[i]) : 0);
            }
            return new PreviewApplicationPropertiesDTO(cmp < 0);
        });
    }

    /** Signs in to a store preview with the scanned code; 401 for an unknown code. */
    public void previewAuthAsync(String code, ApiCallback<PreviewAuthResponseDto> callback) {
        apiClient.answer(callback, () -> {
            JsonElement auth = apiClient.data.getAsJsonObject("preview").getAsJsonObject("codes").get(code);
            if (auth == null) throw new ApiException(401, "Invalid preview code");
            return apiClient.read(auth, PreviewAuthResponseDto.class);
        });
    }

    private <T> void list(String key, TypeToken<T> type, ApiCallback<T> callback) {
        apiClient.answer(callback, () -> apiClient.read(found(key), type.getType()));
    }

    /** The server's data under key; 404 when it has none (a test removed it). */
    private JsonElement found(String key) throws ApiException {
        JsonElement json = apiClient.data.get(key);
        if (json == null) throw new ApiException(404, "Not found");
        return json;
    }
}
