/*
 * Single-method callback that is handed an intent to handle.
 */
package app.dispatch2;

import android.content.Intent;

/** Handles an intent that was handed over to it. */
public interface IntentListener {
    void onIntent(Intent intent);
}
