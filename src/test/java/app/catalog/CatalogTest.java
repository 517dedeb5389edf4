/*
 * Base class for the catalog tests: before each test it resets GraphClient, empties the default
 * Realm and starts an HTTP server on a free local port, pointing the size-chart, image and
 * customizer hosts at it, and after the test it stops that server. Subclasses open screens through
 * list, detail, fromMenu or launcherProduct and wait on them with await.
 */
package app.catalog;

import android.content.Intent;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.BaseProductDetailActivity;
import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.fragment.BaseListFragment;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;
import com.shopify.buy3.GraphClient;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/** Fresh shop, store and local server for each test; await() lets background answers reach the main thread until done. */
@RunWith(RobolectricTestRunner.class)
public abstract class CatalogTest {
    private HttpServer server;
    /** Base URL of this machine's server for the shop's images, the size charts, the customizer pages and videos. */
    String host;

    @Before
    public void freshShopAndLocalServer() throws IOException {
        GraphClient.reset();
        // Emptied so data stored by one test is gone in the next.
        Realm.getDefaultInstance().deleteAll();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 2 RGB PNG, served for every /img/ path so image views get a picture they can
        // decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port; the real one is read back into host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            // Only /img/ paths and the exact size-chart query for product 1 have bodies; every
            // other path gets 200 with no body. The chart is one row of two cells, S and 36.
            byte[] body = path.startsWith("/img/") ? png.toByteArray()
                    : path.equals("/size-chart?product=1") ? "{\"rows\":[[\"S\",\"36\"]]}".getBytes() : new byte[0];
            // For HttpServer a length of -1 means no body follows, whereas 0 would mean a chunked
            // body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // One chained assignment points all three static hosts at this test's server.
        BaseProductDetailActivity.sizeChartHost = GraphClient.imageHost = CustomizeProductDetailActivity.customizerHost = host;
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** The product list screen opened with these extras. */
    static BaseListFragment list(Intent extras) {
        // The intent is retargeted at the search-filter activity, and the list is the fragment in
        // its container.
        extras.setClass(MatkitApplication.instance, CommonSearchFilterActivity.class);
        return (BaseListFragment) Robolectric.buildActivity(CommonSearchFilterActivity.class, extras).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What the launcher's menu entry with this title opens. */
    static Intent fromMenu(String title) throws InterruptedException {
        com.matkit.theme1.activity.Theme1MainActivity main = app.StartTest.start();
        // MainMenuTest.tap picks the launcher's menu entry by title; the intent it started is
        // returned without being opened.
        app.shell.MainMenuTest.tap(main, title);
        return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** The product detail screen opened with this extra. */
    static Theme1ProductDetailActivity detail(String extra, String value) {
        Intent intent = new Intent(MatkitApplication.instance, Theme1ProductDetailActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(Theme1ProductDetailActivity.class, intent).setup().get();
    }

    /** From the launcher: a tap on the showcase's product ("Canvas bag": the T-shirt) opens it. */
    static Theme1ProductDetailActivity launcherProduct() {
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // The launcher's menu is only ready once moreListAdapter is set.
        await(() -> main.moreListAdapter != null);
        // The item at position 1 opens the showcase product; its intent builds the detail screen,
        // which is returned once its product has loaded.
        main.menuList.performItemClick(null, 1, 1);
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> detail.product != null);
        return detail;
    }

    static void pref(String key, int value) {
        // apply updates the in-memory preferences at once, so a screen built next reads the value.
        MatkitApplication.instance.preferences.edit().putInt(key, value).apply();
    }

    /**
     * Same loop as Ui.waitFor, but an interrupt is rethrown unchecked so tests can call it without
     * declaring InterruptedException.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue("waited in vain", done.getAsBoolean());
    }
}
