/*
 * Holds the context and the state flags that a checkout reload shares with CheckoutRunnable.
 */
package app.shop.tasks2;

import android.content.Context;

/**
 * Keeps the current checkout up to date: reload() reads it again from the shop (CheckoutRunnable);
 * loading is set until the answer is handled, restarted once the session had to start over.
 */
public class CheckoutManager {
    public final Context context;
    public boolean loading;
    public boolean restarted;

    public CheckoutManager(Context context) {
        this.context = context;
    }

    public void reload() {
        // Set before the runnable starts, so loading is already true when its work begins; nothing
        // here clears it.
        loading = true;
        new CheckoutRunnable(this, 0).run();
    }
}
