package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

import app.basket.AddressBookTest;
import app.basket.Ui;
import app.dispatch.TaskDispatcher;
import app.models.MenuEntry;
import app.shop.tasks2.TranslationHelper;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    public static CommonOrderFragment openOrders(Theme1MainActivity main) {
        MenuEntry orders = new MenuEntry();
        orders.menuId = "orders";
        new TaskDispatcher(main, true, orders, main, null).run();
        ShadowLooper.idleMainLooper();
        return (CommonOrderFragment) main.getSupportFragmentManager().findFragmentByTag("orders");
    }

    @Test
    public void ordersTranslatedThenReorderedOrTheirFailureShown() throws Exception {
        GraphClient.reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate", x -> {
            byte[] body = "{\"translations\":[{\"id\":0,\"text\":\"Klassisches T-Shirt\"}]}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        TranslationHelper.host = "http://127.0.0.1:" + server.getAddress().getPort();
        app.StartTest.settings().addProperty("translation", true);
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        openOrders(main);
        assertEquals("order", shadowOf(main).getNextStartedActivity().getStringExtra("from"));
        AddressBookTest.login();
        MatkitApplication.instance.preferences.edit().putBoolean("languageChanged", true).putString("language", "de").apply();
        CommonOrderFragment orders = openOrders(main);
        RecyclerView list = orders.recyclerView;
        Ui.waitFor(() -> list.getAdapter() != null && Ui.texts(AddressBookTest.row(list, 0)).contains("#1001  44.00  Klassisches T-Shirt"));
        ((ViewGroup) AddressBookTest.row(list, 0)).getChildAt(1).performClick();
        assertEquals(2, (int) MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/11"));
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        GraphClient.reset();
        openOrders(main);
        Ui.waitFor(() -> Ui.shows("An error has occurred"));
        server.stop(0);
    }
}
