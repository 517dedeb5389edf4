/*
 * Passes a task result's params and the stored AlertDialog to a runnable on the fragment's UI
 * thread. The boolean result itself is not passed on, and nothing runs when the fragment has no
 * activity.
 */
package app.callbacks2;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.matkit.base.fragment.CommonShippingFragment;

import app.shop.tasks.ResultCallback;

public class DialogResultCallback implements ResultCallback {
    public final AlertDialog dialog;
    public final CommonShippingFragment fragment;

    public DialogResultCallback(CommonShippingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... params) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new com.appsflyer.internal.MainThreadStepRunnable(this, params, this.dialog));
        }
    }
}
