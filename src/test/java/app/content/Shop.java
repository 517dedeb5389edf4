/*
 * Shared helpers for the content tests. start() builds the launcher and keeps it in main, which
 * tap, shown and the rest read, so start() or open() must come first. showcase() edits the app
 * server's data, and only takes effect if called before start(). serve() runs a local HTTP server,
 * and translator() builds on it a service that prefixes each text with its target language, or
 * fails every request.
 */
package app.content;

import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.models.MenuEntry;
import app.shop.tasks2.TranslationHelper;

/** What the content tests share: the launcher and its showcase, waiting, servers on this machine. */
public final class Shop {
    /**
     * Replaced on every start(); earlier activities are not reused.
     */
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

    /** Taps the showcase section with the title. */
    static Theme1MainActivity tap(String title) {
        ListView menu = main.menuList;
        // Matches a MenuEntry by its menuId and any other item by itself, so plain string rows can
        // be tapped too.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (title.equals(item instanceof MenuEntry ? ((MenuEntry) item).getMenuId() : item)) {
                // The row view comes from the adapter and both position and id are the index, as a
                // real list would pass them.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        // Idling lets the click's fragment transaction commit, so shown() finds the new fragment.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The text of a list's row. */
    static String text(android.view.ViewGroup list, int row) {
        return ((android.widget.TextView) list.getChildAt(row)).getText().toString();
    }

    /** A view of a screen built with add() (in its scrolling column), or of a dialog, by its place. */
    static android.view.View column(android.view.Window window, int child) {
        // Screens built in a ScrollView are looked into one level deeper. column(w, 4) thus
        // returns the fifth child of that inner column, or of the content view itself when there
        // is no ScrollView.
        android.view.View top = ((android.view.ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        return ((android.view.ViewGroup) (top instanceof android.widget.ScrollView ? ((android.view.ViewGroup) top).getChildAt(0) : top)).getChildAt(child);
    }

    /** The fragment shown in the launcher's container. */
    static <T> T shown() {
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // it.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The showcase item with the id in the app server's data, to change before the start. */
    static JsonObject showcase(int id) {
        // Returns the live object, so changes go straight into the data start-up reads; an unknown
        // id throws.
        for (JsonElement item : MatkitApplication.instance.apiClient.data.getAsJsonArray("showcase")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        throw new IllegalArgumentException("No showcase item " + id);
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds. It returns without failing on
     * timeout, leaving the caller's assertions to report it. The final idle runs tasks posted
     * after the condition turned true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A server on this machine answering the path; returns its address. */
    static String serve(String path, HttpHandler handler) throws Exception {
        // Port 0 picks a free port; the returned address carries it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A translation service: each text comes back as "[language] text"; with fail, every request gets 500. */
    public static String translator(boolean fail) throws Exception {
        return serve("/translate", exchange -> {
            try {
                // Expects "target" and an array "texts" of objects with "text". Reply ids are
                // positions: target "de" with "About us" at index 0 gives id 0, "[de] About us".
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray texts = request.getJSONArray("texts"), out = new JSONArray();
                for (int i = 0; i < texts.length(); i++) {
                    out.put(new JSONObject().put("id", i).put("text", "[" + request.getString("target") + "] " + texts.getJSONObject(i).getString("text")));
                }
                byte[] body = new JSONObject().put("translations", out).toString().getBytes(StandardCharsets.UTF_8);
                // A length of -1 means no body, so a failing service sends a bare 500; a request
                // that cannot be parsed gets 400.
                exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : body.length);
                if (!fail) exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            // Closes the exchange on every path, so the client is never left waiting.
            exchange.close();
        });
    }

    /** Chooses a language other than the shop's: content is then translated by the service at host. */
    static void translateTo(String language, String host) {
        // commit() writes synchronously, so the next screen opened reads the new language and
        // flags.
        TranslationHelper.host = host;
        MatkitApplication.instance.preferences.edit().putString("language", language)
                .putBoolean("languageChanged", true).putBoolean("translation", true).commit();
    }
}
