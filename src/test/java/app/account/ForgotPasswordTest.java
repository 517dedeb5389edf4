/*
 * Opens the reset-password screen from the login screen's button and sends two addresses. An
 * unknown address shows the server's "Could not find customer" error. A known address shows the
 * success message, and the screen closes only when the dialog's action button is pressed.
 */
package app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.matkit.base.R;
import com.matkit.base.activity.CommonForgotPasswordActivity;
import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.util.MatkitAlertDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Test
    public void knownEmailThanksAndClosesUnknownOneShowsError() throws Exception {
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        login.forgotPasswordButton.performClick();
        CommonForgotPasswordActivity a = Robolectric.buildActivity(CommonForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        app.basket.Ui.labelled(a);

        a.emailText.setText("nobody@example.com");
        a.sendButton.performClick();
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog(), Ui.dialog().contains("Could not find customer"));
        // Dismissed so that the wait after the second send sees only the new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        a.emailText.setText("jane@example.com");
        a.sendButton.performClick();
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog().contains(a.getString(R.string.reset_password_alert_message_success)));
        // Showing the success dialog alone does not close the screen; pressing its action button
        // does.
        assertFalse(a.isFinishing());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertTrue(a.isFinishing());
    }
}
