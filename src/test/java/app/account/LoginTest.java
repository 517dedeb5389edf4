/*
 * Tests the login screen: the alert for each empty field, a failed and then a successful login,
 * and the back button. For a successful login it checks the progress bar, the stored token and the
 * login event. The last test delivers a successful login answer to screens opened from the orders
 * menu. It first clears only the in-memory token, and the screen closes with that token restored.
 * It then deletes the stored tokens as well, and the same answer ends in the error alert with the
 * screen left open.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dispatch4.CallbackDispatcher;
import app.shop.bus.EventDispatcher;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CommonLoginActivity open() {
        // As the session-expired dialog opens it: no extras.
        return Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
    }

    @Test
    public void emptyFieldsShowTheMatchingAlert() {
        CommonLoginActivity a = open();
        app.basket.Ui.labelled(a);
        // Both fields empty gives the general please-fill alert, and each single empty field then
        // gets its own message. Every check runs right after the click without waiting, so the
        // alerts appear at once.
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
        // Registered before the login so the event sent on success is captured, and unregistered
        // afterwards so it no longer receives events.
        Ui.Events events = new Ui.Events();
        EventDispatcher.getDefault().register(events);
        CommonLoginActivity a = open();
        a.emailText.setText("jane@example.com");
        a.passwordText.setText("wrong");
        a.loginButton.performClick();
        // The progress bar shows right after the click. The wait ends when the button is enabled
        // again, that is once the failed answer has been handled.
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

        // A fresh screen shows that the back button finishes it on its own, with no login attempt.
        CommonLoginActivity b = open();
        b.backButton.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void loginFromAScreenRenewsTheSessionTokenWhenNoneIsHeld() throws Exception {
        CommonLoginActivity first = open();
        first.emailText.setText("jane@example.com");
        first.passwordText.setText("secret123");
        first.loginButton.performClick();
        Ui.waitFor(first::isFinishing);
        String token = MatkitApplication.instance.customerAccessToken;
        // The stored token remains while none is held in memory; the login request's answer arrives
        // (as the login screen's CallbackDispatcher gets it) on a login opened from the orders menu.
        MatkitApplication.instance.customerAccessToken = null;
        CommonLoginActivity a = Robolectric.buildActivity(CommonLoginActivity.class,
                new Intent().putExtra("from", "order")).setup().get();
        // Delivers a successful answer carrying the earlier token through this screen's
        // CallbackDispatcher, the way the login request's answer arrives.
        new CallbackDispatcher(a).onResult(true, new Object[]{token});
        Ui.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(token, MatkitApplication.instance.customerAccessToken);

        MatkitApplication.instance.customerAccessToken = null;
        // Deleting the stored AccessToken records leaves no copy of the token anywhere, so the
        // same answer now ends in the error alert.
        Realm.getDefaultInstance().delete(UserStore.AccessToken.class);
        CommonLoginActivity b = Robolectric.buildActivity(CommonLoginActivity.class,
                new Intent().putExtra("from", "order")).setup().get();
        new CallbackDispatcher(b).onResult(true, new Object[]{token});
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog().contains(b.getString(R.string.login_alert_message_error)));
        assertFalse(b.isFinishing());
    }
}
