/*
 * Tests the Facebook login button's round trip. A tap starts the Facebook screen for a result, the
 * test builds that screen from the started intent, and its result is handed back to the login
 * screen. A local HTTP server answers the profile picture request with a small PNG, so a signed-in
 * user shows up as a loaded picture. Three taps run in order: a closed web dialog leaves no token,
 * a signed-in user loads the picture, and a tap while a session is open starts the login again.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.GetTokenClient;
import com.facebook.login.widget.ProfilePictureView;
import com.matkit.base.activity.CommonLoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    /** Taps the Facebook button; the Facebook login screen runs and its result comes back. */
    private static FacebookActivity tapFacebook(CommonLoginActivity a) {
        a.facebookLoginButton.performClick();
        ShadowLooper.idleMainLooper();
        // The button stays disabled while the Facebook screen is open; back checks that it is
        // enabled again once the result arrives.
        assertFalse(a.facebookLoginButton.isEnabled());
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FacebookActivity.class, request).setup().get();
    }

    private static void back(CommonLoginActivity a, FacebookActivity fb) {
        ShadowLooper.idleMainLooper();
        assertTrue(fb.isFinishing());
        // Returns the Facebook screen's own result code and data as the answer to the intent that
        // started it.
        shadowOf(a).receiveResult(fb.getIntent(), shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(a.facebookLoginButton.isEnabled());
    }

    @Test
    public void webDialogClosedCancelsSignedInUserShowsPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back to build the picture host
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/42/picture", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        ProfilePictureView.host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Starting with no current token makes the first tap a fresh login; the finally block
        // restores this state for later tests.
        AccessToken.setCurrentAccessToken(null);
        try {
            CommonLoginActivity a = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
            GetTokenClient.signedInUser = null;
            FacebookActivity fb = tapFacebook(a);
            // Closing the web dialog instead of signing in must leave the current token null.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
            back(a, fb);
            assertEquals(null, AccessToken.getCurrentAccessToken());

            // With signedInUser set to "42", the returned token belongs to user 42, whose picture
            // the server answers at /42/picture.
            GetTokenClient.signedInUser = "42";
            back(a, tapFacebook(a));
            Ui.waitFor(() -> a.profilePicture.getDrawable() != null);
            assertTrue(a.profilePicture.getDrawable() != null);

            // The session is open: the next tap closes it and starts the login again.
            FacebookActivity again = tapFacebook(a);
            assertEquals("42", AccessToken.getCurrentAccessToken().getUserId());
            back(a, again);
        } finally {
            GetTokenClient.signedInUser = null;
            AccessToken.setCurrentAccessToken(null);
            server.stop(0);
        }
    }
}
