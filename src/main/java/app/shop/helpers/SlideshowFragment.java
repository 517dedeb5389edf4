/*
 * Checks the signed-in customer's session each time the home slideshow resumes. onAttach keeps the
 * context that later dialogs and screens use; onResume reads the customer unless the alert was
 * already shown, and a failed read posts PermissionTask to the main thread.
 */
package app.shop.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.matkit.MatkitApplication;

import app.shop.tasks.CustomerRequests;
import app.shop.tasks.PermissionTask;

/**
 * The home slideshow: it keeps its context and whether the session alert was already shown. When
 * it shows for a signed-in customer, the customer is read; if the shop no longer knows the token,
 * the session has expired (PermissionTask 3).
 */
public class SlideshowFragment extends Fragment {
    /** Template id of a slide that shows a single product with an add button. */
    public static int singleAddTemplate = 1;
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Context context;
    /**
     * While true, onResume skips the customer read; SessionDialogListener sets it back to false.
     */
    public boolean alertShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only signed-in customers are checked, and at most once while the alert is up.
        if (MatkitApplication.instance.loggedIn && !alertShown) {
            CustomerRequests.fetchCustomer(null, (success, results) -> {
                // The answer may arrive off the main thread, so PermissionTask is posted to the
                // main looper.
                if (!success) new Handler(Looper.getMainLooper()).post(new PermissionTask(this));
            });
        }
    }
}
