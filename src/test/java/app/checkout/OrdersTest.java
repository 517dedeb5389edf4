/*
 * Checks the orders screen from start to end. A guest who opens it is sent on to another screen,
 * and a logged-in customer with German chosen sees the order row with its product title taken from
 * the local translation server. Tapping the row's second child puts the order's variant back into
 * the basket and opens the basket, and after the client is reset the screen shows the error text.
 * openOrders is the one path into the screen, called three times with different app state.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.fragment.CommonOrderFragment;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.shopify.buy3.GraphClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

import app.basket.AddressBookTest;
import app.basket.Ui;
import app.dispatch.TaskDispatcher;
import app.models.MenuEntry;
import app.shop.tasks2.TranslationHelper;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Dispatches a MenuEntry whose menuId is "orders", then idles the main looper so the queued
     * fragment transaction commits before the lookup by the "orders" tag; without the idle the
     * lookup can find nothing.
     */
    public static CommonOrderFragment openOrders(Theme1MainActivity main) {
        MenuEntry orders = new MenuEntry();
        orders.menuId = "orders";
        new TaskDispatcher(main, true, orders, main, null).run();
        ShadowLooper.idleMainLooper();
        return (CommonOrderFragment) main.getSupportFragmentManager().findFragmentByTag("orders");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ordersTranslatedThenReorderedOrTheirFailureShown() throws Exception {
        GraphClient.reset();
        // Port 0 lets the system pick a free port, which is read back below so
        // TranslationHelper.host points at this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate", x -> {
            // Every /translate request gets this same single translation with id 0, whatever texts
            // it sent.
            byte[] body = "{\"translations\":[{\"id\":0,\"text\":\"Klassisches T-Shirt aus reiner Baumwolle\"}]}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        TranslationHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before the activity is built, so the launcher sees translation switched on from the
        // start.
        app.StartTest.settings().addProperty("translation", true);
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        openOrders(main);
        // Without a logged-in customer, opening orders starts another activity with the extra
        // "from" set to "order" instead of listing orders.
        assertEquals("order", shadowOf(main).getNextStartedActivity().getStringExtra("from"));
        AddressBookTest.login();
        // apply() updates the in-memory preferences at once, so the next openOrders already sees
        // "de".
        MatkitApplication.instance.preferences.edit().putBoolean("languageChanged", true).putString("language", "de").apply();
        CommonOrderFragment orders = openOrders(main);
        RecyclerView list = orders.recyclerView;
        // Waits for the adapter and for row 0 to carry order number, total and the translated
        // title together.
        Ui.waitFor(() -> list.getAdapter() != null && Ui.texts(AddressBookTest.row(list, 0)).contains("#1001  44.00  Klassisches T-Shirt"));
        // On a 320 dp wide row, "Order again" reads whole on one line.
        ViewGroup row = (ViewGroup) AddressBookTest.row(list, 0);
        // The width is 320 dp in pixels: at density 2.0 that is 640 px as an upper bound. A height
        // spec of 0 is UNSPECIFIED, so the row takes the height it needs; layout() is required
        // because a TextView has no Layout before it.
        row.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * row.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        Layout again = ((TextView) row.getChildAt(1)).getLayout();
        assertEquals(1, again.getLineCount());
        assertEquals(0, again.getEllipsisCount(0));
        row.getChildAt(1).performClick();
        // The click leaves quantity 2 for variant 11 in the basket.
        assertEquals(2, (int) MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/11"));
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With the client reset again, reopening orders must end on the error text instead of
        // rows.
        GraphClient.reset();
        openOrders(main);
        Ui.waitFor(() -> Ui.shows("An error has occurred"));
        server.stop(0);
    }
}
