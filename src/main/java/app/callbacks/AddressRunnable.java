/*
 * Toggles the address screen's busy state on the UI thread: type 0 disables the action button and
 * shows the progress layout, and every other type calls hideLoading.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonChooseAdressActivity;

public final class AddressRunnable implements Runnable
{
    // Selects which action this runnable performs.
    public final int type;
    public final CommonChooseAdressActivity activity;

    public AddressRunnable(CommonChooseAdressActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    // The button is disabled while the progress layout is up, so a second press
                    // cannot start another request.
                    activity.actionButton.setEnabled(false);
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                {
                    activity.hideLoading();
                    return;
                }
        }
    }
}
