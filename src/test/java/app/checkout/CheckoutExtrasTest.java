package app.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.matkit.base.activity.CommonCheckoutActivity;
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

@RunWith(RobolectricTestRunner.class)
public class CheckoutExtrasTest {
    private HttpServer server;

    /** The shop's delivery-options service (any other path answers 404). */
    @Before
    public void start() throws Exception {
        GraphClient.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/delivery-options", ex -> {
            byte[] out = "{\"options\":[{\"title\":\"Standard\"},{\"title\":\"Express\"}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        ShopPaths.deliveryHost = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theShippingStepShowsTheDeliveryOptionsOrLogsTheFailure() throws InterruptedException {
        BasketTest.open(11, 1);
        CommonShippingFragment f = (CommonShippingFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, new Intent()));
        Ui.waitFor(() -> f.deliveryText.getText().length() > 0);
        assertEquals("Standard\nExpress", f.deliveryText.getText().toString());

        ShopPaths.deliveryHost += "/down";
        CommonShippingFragment other = (CommonShippingFragment) CheckoutTest.step(CheckoutTest.open(CommonCheckoutActivity.class, new Intent()));
        Ui.waitFor(() -> ShadowLog.getLogsForTag("ErrorReporter").stream().anyMatch(l -> l.msg.contains("getDeliveryOptions")));
        assertEquals("", other.deliveryText.getText().toString());
    }
}
