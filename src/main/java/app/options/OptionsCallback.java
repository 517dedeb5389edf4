/*
 * Completion callback for loading customization options. On success it calls showItems on the
 * holder's activity with that activity's items. On failure it shows an error dialog with an OK
 * button.
 */
package app.options;

import com.matkit.base.R;
import com.matkit.base.activity.CustomizeProductDetailActivity;

import java.util.ArrayList;

import app.shop.tasks2.AlertDialogHelper;
import app.shop.tasks2.FlagCallback;

/** When the products of the applied customization options have loaded, shows them (or an error). */
public class OptionsCallback implements FlagCallback {
    public final CustomizeProductDetailActivity.Holder holder;
    public final ArrayList options;

    public OptionsCallback(CustomizeProductDetailActivity.Holder holder, ArrayList options) {
        this.holder = holder;
        this.options = options;
    }

    @Override
    public void onComplete(boolean success) {
        // The activity is read from the holder when completion arrives, not when the callback is
        // built.
        CustomizeProductDetailActivity activity = holder.activity;
        if (success) {
            activity.showItems(activity.items, 0);
        } else {
            // The message and button texts are read from string resources when the failure
            // happens.
            new AlertDialogHelper(activity).showMessage(activity.getString(R.string.ann_error_has_occured),
                    activity.getString(R.string.button_title_ok), null, false);
        }
    }
}
