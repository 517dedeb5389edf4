/*
 * Relays a background result to the main thread: onResult wraps the dialog, context, flag, success
 * flag and result in a ResultHolder and posts it through a Handler bound to the main Looper. mode
 * picks the ResultHolder constructor: 0 passes context before result, and any other value passes
 * result before context.
 */
package app.shop.tasks2;

import android.app.AlertDialog;
import android.content.Context;

import app.shop.tasks.ExtendedCallback;

public final class AlertDialogCallback implements ExtendedCallback {

    public final int mode;


    @Override
    public final void onResult(boolean success, Object[] result) {
        switch (mode) {
            case 0: {

                new android.os.Handler(android.os.Looper.getMainLooper()).post(new app.shop.tasks2.ResultHolder(dialog, success, context, result, flag));
                return;
            }
            default: {

                new android.os.Handler(android.os.Looper.getMainLooper()).post(new app.shop.tasks2.ResultHolder(dialog, success, result, context, flag));
                return;
            }
        }
    }

    public final AlertDialog dialog;
    public final Context context;
    public final Boolean flag;


    public AlertDialogCallback(AlertDialog dialog, Context context, Boolean flag, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.context = context;
        this.flag = flag;
    }
}
