/*
 * Builds every alert through the one private show method on a MatkitAlertDialogBuilder: title,
 * message and icon at construction, then one styled action button once the dialog is shown. The
 * public methods only choose the icon, texts, action and cancel behaviour; the preset dialogs use
 * string resources, upper-cased. The current dialog is kept in a field so that ButtonClickListener
 * can dismiss it, and every new dialog replaces the one held there.
 */
package app.shop.tasks2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.util.MatkitAlertDialogBuilder;

import app.callbacks2.CallbackRunnable;

import java.util.Locale;

/**
 * Shows the app's alert dialogs: a message (with optional icon and title) and one action button
 * that closes the dialog and then runs the given action.
 */
public class AlertDialogHelper {
    public Context context;
    /**
     * Replaced on every show call; ButtonClickListener dismisses whatever dialog this holds at
     * click time.
     */
    public MatkitAlertDialogBuilder dialog;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    public void showMessage(String message, String button, Runnable action, boolean cancelable) {
        show(0, null, message, button, action, cancelable, null);
    }

    public void showAlert(String title, String message, String button, Runnable action, boolean cancelable) {
        show(0, title, message, button, action, cancelable, null);
    }

    public void showAlert(int icon, String title, String message, String button, Runnable action, boolean cancelable) {
        show(icon, title, message, button, action, cancelable, null);
    }

    /** An error happened: the button retries, cancelling runs onCancel (if any). */
    public void showRetryDialog(Runnable retry, boolean cancelable, Runnable onCancel) {
        // The button runs retry; onCancel can run only when cancelable lets the user cancel.
        show(R.drawable.warning_icon, text(R.string.alert_title_warning), text(R.string.ann_error_has_occured),
                text(R.string.button_title_try_again), retry, cancelable, onCancel);
    }

    /** Asks the user to confirm; the button runs confirm, cancelling runs onCancel (if any). */
    public void showConfirmation(Runnable confirm, boolean cancelable, Runnable onCancel) {
        show(R.drawable.warning_icon, text(R.string.alert_title_warning), text(R.string.alert_message_are_you_sure),
                text(R.string.button_title_yes), confirm, cancelable, onCancel);
    }

    /** The order was placed. */
    public void showSuccess(Runnable action) {
        // Not cancelable, so the button is the only way to close it.
        show(R.drawable.order_success_icon, text(R.string.application_alert_message_thank_you),
                text(R.string.order_alert_message_success), text(R.string.button_title_ok), action, false, null);
    }

    /** The session ended; the button runs action (e.g. signing in again). */
    public void showSessionDialog(Runnable action) {
        // Not cancelable, so the user has to press the button and run action.
        show(R.drawable.warning_icon, text(R.string.alert_title_warning), text(R.string.alert_message_session_expired),
                text(R.string.button_title_ok), action, false, null);
    }

    /** Asks to allow phone calls; the button asks Android for the permission (CallbackRunnable). */
    public void showPermissionDialog(String permission) {
        // Always cancelable. The button's action is a CallbackRunnable given this helper and the
        // permission name.
        show(R.drawable.alert_info, text(R.string.alert_title_info), text(R.string.alert_message_call_permission),
                text(R.string.button_title_allow), new CallbackRunnable(this, permission), true, null);
    }

    /** Asks to allow notifications; the button runs request and the prompt is not shown again. */
    public void showNotificationPermission(Runnable request) {
        // The button's action wraps request in a NotificationPermissionRunnable, together with
        // this helper.
        show(R.drawable.alert_info, text(R.string.alert_title_info), text(R.string.alert_message_notification_permission),
                text(R.string.button_title_allow), new NotificationPermissionRunnable(this, request), true, null);
    }

    private String text(int id) {
        // Every preset text is upper-cased using the device's default locale.
        return context.getString(id).toUpperCase(Locale.getDefault());
    }

    private void show(int icon, String title, String message, String button, Runnable action,
                      boolean cancelable, Runnable onCancel) {
        dialog = new MatkitAlertDialogBuilder(context, title, message, null, null, icon, -1);
        dialog.setCancelable(cancelable);
        // The cancel listener is set whatever the value of cancelable; SafeRunnable is handed
        // onCancel, which can be null.
        dialog.setOnCancelListener(d -> new SafeRunnable(onCancel, 2).run());
        // Window sizing and button setup come after show(), because an Android dialog's layout set
        // before it is shown can be replaced when it is shown.
        dialog.show();
        setupDialog(dialog, context);
        TextView actionButton = dialog.getActionButton();
        actionButton.setText(button);
        styleButton(context, actionButton);
        // A click first dismisses the dialog, then runs action.
        actionButton.setOnClickListener(new ButtonClickListener(this, action));
        actionButton.setVisibility(View.VISIBLE);
    }

    /** Makes the shown dialog 90% of the screen wide. */
    public static void setupDialog(MatkitAlertDialogBuilder dialog, Context context) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A screen 1080 pixels wide gives a dialog 972 pixels wide; the height wraps the
            // content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Dark button with white text. */
    public static void styleButton(Context context, TextView button) {
        button.setBackgroundColor(context.getResources().getColor(R.color.color_34));
        button.setTextColor(Color.WHITE);
    }
}
