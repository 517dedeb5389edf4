/*
 * Runs UI updates for one of two activities, chosen by which constructor was used. A search-filter
 * activity gets onFilterToggled with the flag. A sign-up activity has its progress bar hidden and
 * its button re-enabled, and onSignedUp is called on success.
 */
package app.runnables;

import android.view.View;

import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.activity.CommonSignUpActivity;

/** On the UI thread: applies a filter toggle, or ends a sign-up attempt. */
public class ToggleRunnable implements Runnable {
    public final Object target;
    public final boolean on;

    public ToggleRunnable(CommonSearchFilterActivity activity, boolean toggled) {
        this.target = activity;
        this.on = toggled;
    }

    public ToggleRunnable(CommonSignUpActivity activity, boolean success) {
        this.target = activity;
        this.on = success;
    }

    @Override
    public void run() {
        // The branch depends on the stored target's type, and any target that is not a sign-up
        // activity is cast to the filter activity.
        if (target instanceof CommonSignUpActivity) {
            CommonSignUpActivity activity = (CommonSignUpActivity) target;
            // Progress is cleared and the button is re-enabled whether or not sign-up succeeded,
            // so another attempt can be made.
            activity.progressBar.setVisibility(View.GONE);
            activity.signUpButton.setEnabled(true);
            if (on) activity.onSignedUp();
        } else {
            ((CommonSearchFilterActivity) target).onFilterToggled(on);
        }
    }
}
