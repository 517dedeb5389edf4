/*
 * Tests checkout side features against a local JDK HTTP server that answers the delivery-options
 * and translation paths. start resets GraphClient, binds the server to a free port and points both
 * ShopPaths.deliveryHost and TranslationHelper.host at it; stop shuts the server down after each
 * test. The tests cover delivery options that change with the chosen country, a failing host whose
 * error is logged, review lines translated once a language is set, and the error text shown after
 * repeated password reset requests.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.activity.CommonForgotPasswordActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import com.matkit.base.fragment.CommonShippingFragment;
import com.shopify.buy3.GraphClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.basket.BasketTest;
import app.basket.Ui;
import app.network.ShopPaths;
import app.shop.tasks2.TranslationHelper;
import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonReviewFragment;
import org.json.JSONArray;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class CheckoutExtrasTest {
    /**
     * One server per test, created in start and stopped in stop.
     */
    private HttpServer server;

    /** The shop's delivery-options service (any other path answers 404). */
    @Before
    public void start() throws Exception {
        GraphClient.reset();
        // Port 0 lets the system pick a free port, which is read back later with getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/delivery-options", ex -> {
            // A query ending in "=CA" gets a single option, and any other query gets two.
            String options = ex.getRequestURI().getQuery().endsWith("=CA") ? "{\"title\":\"Canada Post\"}" : "{\"title\":\"Standard\"},{\"title\":\"Express\"}";
            byte[] out = ("{\"options\":[" + options + "]}").getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the whole body must be
            // written before the stream closes.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.createContext("/translate", ex -> {
            try {
                // Each entry of "texts" comes back with its index as id and its text prefixed,
                // e.g. {"text":"Tee"} at index 0 becomes {"id":0,"text":"[de] Tee"}.
                JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray texts = request.getJSONArray("texts"), out = new JSONArray();
                for (int i = 0; i < texts.length(); i++) out.put(new JSONObject().put("id", i).put("text", "[de] " + texts.getJSONObject(i).getString("text")));
                byte[] body = new JSONObject().put("translations", out).toString().getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } catch (org.json.JSONException e) {
                // A length of -1 sends the 400 with no body.
                ex.sendResponseHeaders(400, -1);
            }
            // close ends the exchange on both the success path and the error path.
            ex.close();
        });
        server.start();
        // One address serves both hosts, because a single server handles both paths.
        ShopPaths.deliveryHost = TranslationHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theShippingStepShowsTheDeliveryOptionsOrLogsTheFailure() throws InterruptedException {
        BasketTest.open(11, 1);
        CommonShippingFragment f = (CommonShippingFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, new Intent()));
        // Options load asynchronously, so the test waits for any text before reading it.
        Ui.waitFor(() -> f.deliveryText.getText().length() > 0);
        // Option titles are joined by newlines in response order.
        assertEquals("Standard\nExpress", f.deliveryText.getText().toString());
        f.formTab.performClick();
        f.countryText.performClick();
        // Item 1 of the country dialog picks the second country, and the wait below then expects
        // the single-option answer.
        org.robolectric.Shadows.shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Ui.waitFor(() -> "Canada Post".equals(f.deliveryText.getText().toString()));

        // Appending "/down" sends requests to a path with no handler, which the server answers
        // with 404; the failure is logged under ErrorReporter and names getDeliveryOptions.
        ShopPaths.deliveryHost += "/down";
        CommonShippingFragment other = (CommonShippingFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, new Intent()));
        Ui.waitFor(() -> ShadowLog.getLogsForTag("ErrorReporter").stream().anyMatch(l -> l.msg.contains("getDeliveryOptions")));
        // After the failed fetch the delivery text stays empty.
        assertEquals("", other.deliveryText.getText().toString());
    }

    /** The order review lists the checkout's lines; with another language chosen, their titles come back translated. */
    @Test
    public void theReviewShowsTheCheckoutLinesTranslatedWhenAnotherLanguageIsChosen() throws InterruptedException {
        CheckoutStepsTest.checkout();
        Intent review = new Intent().putExtra("from", "address");
        CommonReviewFragment plain = (CommonReviewFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, review));
        String shown = plain.linesText.getText().toString();
        // The untranslated line ends with ") × 1"; the shown text is the assertion message.
        assertTrue(shown, shown.endsWith(") × 1") && !shown.contains("[de]"));

        // commit writes synchronously, so the screen opened next already sees the language and the
        // translation flag.
        MatkitApplication.instance.preferences.edit().putString("language", "de").putBoolean("translation", true).commit();
        CommonReviewFragment f = (CommonReviewFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, review));
        Ui.waitFor(() -> f.linesText.getText().toString().startsWith("[de]"));
        // The greedy pattern splits a line at its last " (": "A (B) × 1" becomes "[de] A ([de] B)
        // × 1", so title and parenthesised part are translated separately.
        assertEquals(shown.replaceFirst("^(.*) \\((.*)\\)", "[de] $1 ([de] $2)"), f.linesText.getText().toString());
    }

    /** The shop answers a fourth reset request for one e-mail with a GraphQL error; its text is shown. */
    @Test
    public void aPasswordResetAskedTooOftenShowsTheShopsError() throws InterruptedException {
        CommonForgotPasswordActivity a = Robolectric.buildActivity(CommonForgotPasswordActivity.class).setup().get();
        a.emailText.setText("jane@example.com");
        for (int i = 0; i < 4; i++) {
            // Each earlier answer is dismissed first, so every round waits for the dialog that
            // follows its own click.
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            a.sendButton.performClick();
            Ui.waitFor(() -> !Ui.dialog().isEmpty());
        }
        assertTrue(Ui.dialog(), Ui.shows("Resetting password limit exceeded. Please try again later."));
    }
}
