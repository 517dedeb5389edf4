/*
 * Drives the profile screen from start to finish. It logs in through the login screen, opens the
 * profile from the main menu, picks a country code from its dialog and saves. It then checks the
 * saved data in the shown dialog, in the stored preferences and in the data held by the
 * application's API client. A second save uses an e-mail address that another customer already
 * has, and the server's error must appear in a dialog. All of this runs in one test because each
 * step relies on the signed-in customer and the fragment left by the steps before it.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.fragment.CommonEditProfileFragment;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.StartTest;
import app.shell.MainMenuTest;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Test
    public void pickedCountryCodeAndSavedProfileReachShopAndServer() throws Exception {
        // Logs in through the login screen and waits until it finishes, so the customer is signed
        // in before the main screen starts.
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        login.emailText.setText("jane@example.com");
        login.passwordText.setText("secret123");
        login.loginButton.performClick();
        Ui.waitFor(login::isFinishing);

        // The menu's "Edit profile" entry opens the profile in the main screen's container.
        Theme1MainActivity main = StartTest.start();
        MainMenuTest.tap(main, "Edit profile");
        CommonEditProfileFragment f = (CommonEditProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        app.basket.Ui.labelled(main);

        f.phoneInput.setText("555");
        f.countryCodeView.performClick();
        // Picking item 2 replaces the code. It also clears the number already typed ("555"), so
        // the field reads "" and the new code moves into the field's hint.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // United Kingdom
        assertEquals("+44", f.countryCodeView.getText().toString());
        assertEquals("", f.phoneInput.getText().toString());
        assertTrue(f.phoneInput.getHint().toString().contains("+44"));

        f.firstNameInput.setText("Janet");
        f.phoneInput.setText("2071234567");
        f.saveButton.performClick();
        // The save is answered in the background, so the test polls until any dialog is showing
        // before reading its text.
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog().contains(f.getString(R.string.profile_alert_message_saved)));
        assertEquals("Janet", MatkitApplication.instance.preferences.getString("firstName", null));
        // The saved phone is the code and the number joined with no space: "+44" and "2071234567"
        // give "+442071234567".
        assertTrue(MatkitApplication.instance.apiClient.data.get("customerInfos").toString().contains("+442071234567"));
        // Dismissed because Ui.dialog returns "" for a dialog that is no longer showing, so the
        // next wait sees only the dialog opened by the second save.
        ShadowDialog.getLatestDialog().dismiss();

        f.emailInput.setText("john@example.com"); // another customer's address
        f.saveButton.performClick();
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog(), Ui.dialog().contains("Email has already been taken"));
    }
}
