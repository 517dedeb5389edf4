package app.shop.tasks2;

import app.models.ProductModel;

/**
 * Receives a product once it has been loaded.
 */
public interface ProductCallback {
    /**
     * Called with a loaded {@link ProductModel}.
     *
     * @param product loaded product data.
     */
    void onProductLoaded(ProductModel product);
}
