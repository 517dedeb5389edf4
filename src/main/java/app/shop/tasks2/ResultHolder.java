/*
 * Runnable that ends a request made under a dialog. It touches views, so it must run on the thread
 * that owns the dialog.
 */
package app.shop.tasks2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.matkit.base.R;

/**
 * A request made under an open dialog ended: the dialog closes; a failure shows the error (the
 * first result, else the generic text); a success with finish set closes the screen.
 */
public final class ResultHolder implements Runnable {
    public final AlertDialog dialog;
    public final boolean success;
    public final Context context;
    public final Object[] results;
    public final Boolean finish;

    public ResultHolder(AlertDialog dialog, boolean success, Context context, Object[] results, Boolean finish) {
        this.dialog = dialog;
        this.success = success;
        this.context = context;
        this.results = results;
        this.finish = finish;
    }

    /**
     * Same fields with the arguments in another order; it only delegates, so both constructors
     * build identical objects.
     */
    public ResultHolder(AlertDialog dialog, boolean success, Object[] results, Context context, Boolean finish) {
        this(dialog, success, context, results, finish);
    }

    @Override
    public void run() {
        dialog.dismiss();
        // A null finish counts as false, and finish is ignored on failure. When finish is true,
        // context must be an Activity because it is cast to one.
        if (!success) {
            // Only a String first result is shown. A null or empty results array, or a first item
            // that is not a String, falls back to the generic error text.
            String message = results != null && results.length > 0 && results[0] instanceof String
                    ? (String) results[0] : context.getString(R.string.ann_error_has_occured);
            new AlertDialogHelper(context).showMessage(message, context.getString(R.string.button_title_ok).toUpperCase(), null, false);
        } else if (Boolean.TRUE.equals(finish)) {
            ((Activity) context).finish();
        }
    }
}
