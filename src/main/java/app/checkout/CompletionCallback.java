/*
 * Callback contract through which a collection load hands back its products and title.
 */
package app.checkout;

import java.util.List;

/** Gets a loaded collection's products and title; both are null when the load failed or was empty. */
public interface CompletionCallback {
    void onComplete(List items, String title);
}
