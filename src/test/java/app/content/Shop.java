package app.content;

import android.view.View;
import android.widget.ListView;

import com.matkit.base.R;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.models.MenuEntry;
import io.swagger.client.model.ShowcaseItemDto;

/** What the content tests share: the launcher with a showcase section opened, waiting, a local translation service. */
final class Shop {
    static Theme1MainActivity main;

    /** Starts the launcher and taps the showcase section with the title, as a user does. */
    static Theme1MainActivity open(String title) {
        start();
        return tap(title);
    }

    /** Starts the launcher; its start-up configuration loads. */
    static void start() {
        main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Chooses a language other than the shop's: content is then translated by the service at host. */
    static void translateTo(String language, String host) {
        app.shop.tasks2.TranslationHelper.host = host;
        com.matkit.MatkitApplication.instance.preferences.edit().putString("language", language)
                .putBoolean("languageChanged", true).putBoolean("translation", true).commit();
    }

    /** Taps the showcase section with the title. */
    static Theme1MainActivity tap(String title) {
        ListView menu = main.menuList;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (title.equals(item instanceof MenuEntry ? ((MenuEntry) item).getMenuId() : item)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The showcase item with the id in the app server's data, to change before the start. */
    static com.google.gson.JsonObject showcase(int id) {
        for (com.google.gson.JsonElement item : com.matkit.MatkitApplication.instance.apiClient.data.getAsJsonArray("showcase")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        throw new IllegalArgumentException("No showcase item " + id);
    }

    static <T> T shown() {
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A translation service on this machine: each text comes back as "[language] text"; with fail,
     * every request gets 500. Returns its address for TranslationHelper.host.
     */
    static String translator(boolean fail) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate", exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray texts = request.getJSONArray("texts"), out = new JSONArray();
                for (int i = 0; i < texts.length(); i++) {
                    out.put(new JSONObject().put("id", i).put("text", "[" + request.getString("target") + "] " + texts.getJSONObject(i).getString("text")));
                }
                byte[] body = new JSONObject().put("translations", out).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : body.length);
                if (!fail) exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
