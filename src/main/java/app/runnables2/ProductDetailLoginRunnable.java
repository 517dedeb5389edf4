/*
 * A stateless singleton Runnable that records the "login_product_detail" event through
 * SessionTracker each time it runs.
 */
package app.runnables2;

import com.matkit.base.util.SessionTracker;

/** Records a login started from a product page in the session analytics. */
public final class ProductDetailLoginRunnable implements Runnable {
    public static final ProductDetailLoginRunnable INSTANCE = new ProductDetailLoginRunnable();

    @Override
    public void run() {
        SessionTracker.getInstance().trackEvent("login_product_detail");
    }
}
