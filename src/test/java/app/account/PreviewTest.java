/*
 * Tests the preview flow. The launcher entry opens the preview login, which signs in on the app
 * server and then opens the scanner. A scanned code either shows an error or opens its store's
 * main screen, which uses that store's token. The class also checks that an app below the minimum
 * version is sent to the store page, and that the sign-up page loads in the preview web view.
 * Scanning runs through a camera screen built from the scanner's request, and its result is passed
 * back by hand.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonPreviewLoginActivity;
import com.matkit.base.activity.CommonPreviewWebViewActivity;
import com.matkit.base.activity.ScanActivity;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.StartTest;
import app.shop.tasks.MessageSender;
import app.barcode.ScanData;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void theLaunchersPreviewEntrySignsInOnTheAppServerAndOpensTheScanner() throws Exception {
        // Lists this package's launcher activities and keeps the preview login, so the test fails
        // if that activity is not a launcher entry.
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MatkitApplication.instance.getPackageName());
        Intent preview = null;
        for (ResolveInfo entry : MatkitApplication.instance.getPackageManager().queryIntentActivities(start, 0))
            if (entry.activityInfo.name.equals(CommonPreviewLoginActivity.class.getName())) preview = new Intent(start).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        assertNotNull(preview);
        CommonPreviewLoginActivity a = Robolectric.buildActivity(CommonPreviewLoginActivity.class, preview).setup().get();
        assertEquals("Shop preview", a.getTitle().toString());
        app.basket.Ui.labelled(a);
        a.usernameText.setText("jane@example.com");
        a.passwordText.setText("wrong");
        a.loginButton.performClick();
        Ui.waitFor(() -> !Ui.dialog().isEmpty());
        assertTrue(Ui.dialog(), Ui.dialog().contains("Invalid username or password"));
        a.passwordText.setText("secret-1");
        a.loginButton.performClick();
        // The successful answer is handled on the main looper; idling it lets the scanner start
        // and the user token be stored before both are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(ScanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("mobile-token-jane", MatkitApplication.instance.preferences.getString("previewUserToken", null));
    }

    /** The scanner reads the code; its result goes back to the screen that opened it. */
    private static void scan(ScanActivity scan, String code) {
        // The scanner starts the camera for a result. Its request intent is used both to build the
        // camera and to route the answer back.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // Gives the code directly to the camera's barcode callback as a QR result, with no camera
        // image involved.
        camera.callback.barcodeResult(new ScanData(null, new com.google.zxing.Result(code, null, null, BarcodeFormat.QR_CODE)));
        ShadowLooper.idleMainLooper();
        assertTrue(camera.isFinishing());
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scannedCodeOpensItsStoreUnknownCodeIsShown() throws Exception {
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan(a, "NO-SUCH-CODE");
        assertTrue(Ui.dialog().contains("Invalid preview code"));
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        scan(a, "PREVIEW-1");
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Theme1MainActivity.class.getName(), store.getComponent().getClassName());
        // The scanned code leads to the store address "demo-shop.example" in the intent, and to
        // the store's access token in the preferences.
        assertEquals("demo-shop.example", store.getStringExtra("storeUrl"));
        assertEquals("preview-token-1", MatkitApplication.instance.preferences.getString("previewAccessToken", null));
        assertEquals("LIVE", MatkitApplication.instance.previewState);
        assertTrue(a.isFinishing());
        // The store's main screen shows its name and asks that store, with its token, for the products.
        Theme1MainActivity main = StartTest.start(store);
        assertEquals("Demo Shop", main.getTitle().toString());
        AllCollectionType3Fragment tile = (AllCollectionType3Fragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The products load in the background; two rows mean the request to the scanned store with
        // its token was answered.
        Ui.waitFor(() -> tile.productList.getChildCount() == 2);
        assertEquals(2, tile.productList.getChildCount());
        // After the stored preview token is replaced with "revoked" and the store is started
        // again, a plain shop query answers false.
        MatkitApplication.instance.preferences.edit().putString("previewAccessToken", "revoked").commit();
        StartTest.start(store);
        Boolean[] answer = new Boolean[1];
        MessageSender.queryRoot("shop{name}", "shop", (ok, r) -> answer[0] = ok);
        Ui.waitFor(() -> answer[0] != null);
        assertEquals(false, answer[0]);
    }

    @Test
    public void tooOldAppIsSentToTheStore() {
        // Raising the minimum version in the preview data makes the scanner open with the
        // outdated-version alert.
        MatkitApplication.instance.apiClient.data.getAsJsonObject("preview").addProperty("minimumVersion", "3.0");
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertTrue(Ui.dialog().contains(a.getString(R.string.application_alert_message_current_version)));
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        // The alert's action button opens a VIEW intent whose address is a Google Play page.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/"));
    }

    @Test
    public void signUpPageOpensInTheWebViewAndBackLeaves() throws Exception {
        // The server only has to accept connections and has no handlers, since the test checks
        // which URL was loaded, not what it returned.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // signUpUrl is static, so it is pointed at the local server before the login screen is
        // built.
        CommonPreviewLoginActivity.signUpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/signup";
        try {
            CommonPreviewLoginActivity login = Robolectric.buildActivity(CommonPreviewLoginActivity.class).setup().get();
            login.signUpButton.performClick();
            CommonPreviewWebViewActivity web = Robolectric.buildActivity(CommonPreviewWebViewActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            assertEquals(CommonPreviewLoginActivity.signUpUrl, shadowOf(web.webView).getLastLoadedUrl());
            app.basket.Ui.labelled(web);
            web.backButton.performClick();
            assertTrue(web.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
