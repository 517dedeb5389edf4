// Stand-in for the app's generated REST client (swagger): the product review endpoints, answered
// from the ApiClient's local data.
package io.swagger.client.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReview;
import io.swagger.client.model.ProductReviewResponseWrapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReviewEndpointsApi {
    public final ApiClient apiClient;

    public ReviewEndpointsApi(ApiClient client) {
        this.apiClient = client;
    }

    /**
     * One page (from 0) of the product's reviews in the sort order: NEWEST, HIGHEST_RATING or
     * LOWEST_RATING; the total counts all of them.
     */
    public void reviewsAsync(String productId, int page, int size, String sort, ApiCallback<ProductReviewResponseWrapper> callback) {
        apiClient.answer(callback, () -> {
            List<ProductReview> all = new ArrayList<>();
            for (JsonElement e : apiClient.data.getAsJsonArray("reviews")) {
                ProductReview r = apiClient.read(e, ProductReview.class);
                if (r.getProductId().equals(productId)) all.add(r);
            }
            Comparator<ProductReview> order = "HIGHEST_RATING".equals(sort) ? Comparator.comparing(ProductReview::getRating).reversed()
                    : "LOWEST_RATING".equals(sort) ? Comparator.comparing(ProductReview::getRating)
                    : Comparator.comparing(ProductReview::getId).reversed();
            all.sort(order);
            int from = Math.min(page * size, all.size());
            return new ProductReviewResponseWrapper(all.size(), new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        });
    }

    /** Adds a review; it needs a rating from 1 to 5 and gets the next id. */
    public void addReviewAsync(ProductReview review, ApiCallback<ProductReview> callback) {
        apiClient.answer(callback, () -> {
            if (review.getRating() == null || review.getRating() < 1 || review.getRating() > 5) {
                throw new ApiException(400, "Rating must be from 1 to 5");
            }
            long id = 0;
            for (JsonElement e : apiClient.data.getAsJsonArray("reviews")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            }
            review.setId(id + 1);
            apiClient.data.getAsJsonArray("reviews").add(apiClient.gson.toJsonTree(review));
            return review;
        });
    }

    /** Counts a like (or, when like is false, a dislike) of the review; 404 for an unknown one. */
    public void voteAsync(long reviewId, boolean like, ApiCallback<Void> callback) {
        apiClient.answer(callback, () -> {
            for (JsonElement e : apiClient.data.getAsJsonArray("reviews")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("id").getAsLong() == reviewId) {
                    String key = like ? "likeCount" : "dislikeCount";
                    r.addProperty(key, (r.has(key) ? r.get(key).getAsLong() : 0) + 1);
                    return null;
                }
            }
            throw new ApiException(404, "No such review");
        });
    }
}
