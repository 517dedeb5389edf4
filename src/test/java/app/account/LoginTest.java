package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shop.bus.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CommonLoginActivity open() {
        // As the session-expired dialog opens it: no extras.
        return Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
    }

    @Test
    public void emptyFieldsShowTheMatchingAlert() {
        CommonLoginActivity a = open();
        a.loginButton.performClick();
        assertTrue(Ui.dialog().contains(a.getString(R.string.application_alert_message_please_fill)));
        a.emailText.setText("jane@example.com");
        a.loginButton.performClick();
        assertTrue(Ui.dialog().contains(a.getString(R.string.login_alert_message_password_cannot_empty)));
        a.emailText.setText("");
        a.passwordText.setText("secret123");
        a.loginButton.performClick();
        assertTrue(Ui.dialog().contains(a.getString(R.string.login_alert_message_email_cannot_empty)));
        assertTrue(a.loginButton.isEnabled());
    }

    @Test
    public void rightPasswordLogsInWrongOneFailsBackLeaves() throws Exception {
        Ui.Events events = new Ui.Events();
        EventDispatcher.getDefault().register(events);
        CommonLoginActivity a = open();
        a.emailText.setText("jane@example.com");
        a.passwordText.setText("wrong");
        a.loginButton.performClick();
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        Ui.waitFor(() -> a.loginButton.isEnabled());
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertTrue(Ui.dialog().contains(a.getString(R.string.login_alert_message_error)));
        assertFalse(MatkitApplication.instance.loggedIn);

        a.passwordText.setText("secret123");
        a.loginButton.performClick();
        Ui.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(MatkitApplication.instance.loggedIn);
        assertEquals(MatkitApplication.instance.customerAccessToken,
                MatkitApplication.instance.preferences.getString("shopifyToken", null));
        assertEquals("jane@example.com", events.login);
        EventDispatcher.getDefault().unregister(events);

        CommonLoginActivity b = open();
        b.backButton.performClick();
        assertTrue(b.isFinishing());
    }
}
