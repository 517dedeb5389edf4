/*
 * Creates a customer through the sign-up screen opened from the login screen's button, then tries
 * the same e-mail again. The first attempt shows the progress bar, disables the button, and
 * finishes with RESULT_OK and the app logged in. The second attempt enables the button again,
 * hides the progress bar and shows the server's taken-email error.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.activity.CommonSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Builds the sign-up screen from the intent the login screen started and fills all four
     * fields; the caller then presses the button.
     */
    private CommonSignUpActivity open(String mail, String secret) {
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        login.signUpButton.performClick();
        CommonSignUpActivity a = Robolectric.buildActivity(CommonSignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        app.basket.Ui.labelled(a);
        a.firstName.setText("Ann");
        a.lastName.setText("Lee");
        a.email.setText(mail);
        a.password.setText(secret);
        return a;
    }

    @Test
    public void newCustomerIsCreatedAndSignedInTakenEmailIsRefused() throws Exception {
        CommonSignUpActivity a = open("ann@example.com", "pass1234");
        a.signUpButton.performClick();
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertTrue(!a.signUpButton.isEnabled());
        Ui.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(MatkitApplication.instance.loggedIn);

        // Reuses the address that was just registered, so the server refuses it even though the
        // password is different.
        CommonSignUpActivity b = open("ann@example.com", "other123");
        b.signUpButton.performClick();
        Ui.waitFor(() -> b.signUpButton.isEnabled());
        assertEquals(View.GONE, b.progressBar.getVisibility());
        assertTrue(Ui.dialog(), Ui.dialog().contains("Email has already been taken"));
    }
}
