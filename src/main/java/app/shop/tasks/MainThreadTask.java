/*
 * Runs one fixed UI action, chosen by the constructor overload. Kind 0 reports failure with a null
 * payload to a ResultCallback, kind 1 shows a generic error alert over an Activity, and kind 2
 * refreshes a Theme1MainActivity's menu. The target is stored untyped and cast back in run(), so
 * the kind and the target type must agree.
 */
package app.shop.tasks;

import android.app.Activity;

import com.matkit.MatkitApplication;
import com.matkit.theme1.activity.Theme1MainActivity;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class MainThreadTask implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                ((ResultCallback) target).onResult(false, null);
                break;
            case 1:
                Activity activity = (Activity) target;
                // The title and button texts are upper-cased, while the message text is used as
                // the resource gives it.
                new AlertDialogHelper(activity).showAlert(MatkitApplication.instance.getResources().getString(R.string.application_alert_title_an_error_occurred).toUpperCase(),
                        MatkitApplication.instance.getResources().getString(R.string.ann_error_has_occured), MatkitApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            case 2:
                Theme1MainActivity mainActivity = (Theme1MainActivity) target;
                mainActivity.refreshMenu();
                break;
            default:
                break;
        }
    }

    public MainThreadTask(ResultCallback target) {
        this.kind = 0;
        this.target = target;
    }

    public MainThreadTask(Activity target) {
        this.kind = 1;
        this.target = target;
    }

    public MainThreadTask(Theme1MainActivity target) {
        this.kind = 2;
        this.target = target;
    }
}
