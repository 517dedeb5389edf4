// Stand-in for the app's generated REST client (swagger): model of one page of reviews: the total count and the page.
package io.swagger.client.model;

import java.util.List;

public class ProductReviewResponseWrapper {
    private final int total;
    private final List<ProductReview> reviews;

    public ProductReviewResponseWrapper(int total, List<ProductReview> reviews) {
        this.total = total;
        this.reviews = reviews;
    }

    public int getTotal() {
        return total;
    }

    public List<ProductReview> getReviews() {
        return reviews;
    }
}
