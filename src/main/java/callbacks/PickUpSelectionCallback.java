/*
 * Closes the pickup screen with RESULT_OK as soon as any value is delivered to the callback.
 */
package callbacks;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.matkit.base.activity.CommonPickUpActivity;

/** The pickup location has been ticked on the checkout page: the pickup step is done. */
public class PickUpSelectionCallback implements ValueCallback<String> {
    public final CommonPickUpActivity activity;

    public PickUpSelectionCallback(CommonPickUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        // The delivered string is never read, so any value, null included, counts as the pickup
        // step being done.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
