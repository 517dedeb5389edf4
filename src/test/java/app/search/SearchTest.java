/*
 * Tests search-as-you-type suggestions and submitted searches. An in-process HTTP server on the
 * loopback address answers suggestion requests; each reply echoes the request's method, the raw
 * scope part of its query and whether the JSON body asked for four suggestions. That lets each
 * settings flag be checked against the exact request it produced. SearchApi.host is pointed at the
 * server before each test, and the server is stopped after. The await helper and the Events bus
 * collector are shared with FiltersTest.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.activity.IntegrationSearchFilterActivity;
import com.matkit.base.fragment.search.SearchRecentAndPopularFragments;
import com.matkit.base.model.Navigation;
import com.matkit.base.util.EventTracker;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.StartTest;
import app.filters.FilterResultEvent;
import events.FilterModeEvent;
import app.shop.bus.EventDispatcher;
import app.shop.tasks.SearchApi;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private HttpServer server;

    /** The hosted suggestion service: answers the typed text with the method and scope it got. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/suggest", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            // The raw query keeps percent-escapes, so "%2B" and "%20" show how the space was
            // encoded. For example, a POST with a body holding "suggestionCount":4 yields "POST
            // scope=all%2Bitems 4".
            byte[] out = ("{\"suggestions\":[\"" + ex.getRequestMethod() + " " + q.substring(q.indexOf("scope="))
                    + (body.contains("\"suggestionCount\":4") ? " 4" : "") + "\"]}").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, so the declared length matches what is written.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        SearchApi.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Makes up to 300 rounds: each drains the main looper so posted callbacks run, then sleeps
        // 10 ms to let background threads progress, about 3 s at most. It returns quietly on
        // timeout, so the caller's next assertion reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The action bar's search, with a suggestion backend set, opens the search-as-you-type screen. */
    private static IntegrationSearchFilterActivity open(Theme1MainActivity main) {
        // Action bar item 1 is the search entry.
        shadowOf(main).clickMenuItem(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegrationSearchFilterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntegrationSearchFilterActivity.class, intent).setup().get();
    }

    /** Typing asks the backend the settings pick; the suggestions are listed, an empty box clears them. */
    @Test
    public void suggestionsAsYouType() throws Exception {
        // Each row pairs a settings flag with the suggestion text it must produce. Only
        // predictiveSearch returns a query echo plus a product name rather than a request echo.
        String[][] backends = {{"jsonSuggest", "POST scope=all%2Bitems 4"}, {"encodedSuggest", "GET scope=all%2Bitems"},
                {"rawSuggest", "GET scope=all%20items"}, {"predictiveSearch", "summer dress\nSummer Dress"}};
        for (String[] backend : backends) {
            // Reference equality turns exactly one flag on per round, and a fresh main screen is
            // started so the settings take effect.
            for (String[] other : backends) StartTest.settings().addProperty(other[0], other == backend);
            IntegrationSearchFilterActivity screen = open(StartTest.start());
            SearchView box = screen.searchView;
            TextView list = screen.suggestionsText;
            box.setQuery("dress", false);
            await(() -> list.getText().length() > 0);
            // The backend name is the assertion message, so a failure names the flag.
            assertEquals(backend[0], backend[1], list.getText().toString());
            box.setQuery("", false);
            // Clearing the box empties the list at once, with no wait.
            assertEquals("", list.getText().toString());
        }
    }

    /** Collects what the bus delivers. */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        public void onEvent(FilterResultEvent event) {
            got.add(event);
        }

        public void onEvent(FilterModeEvent event) {
            // Mode events are stored as their mode values, so got mixes result events with plain
            // modes.
            got.add(event.mode);
        }
    }

    /** Submitting searches the shop: the products go to the bus under the menu's key and replace the list, the total shows, the search is tracked; back leaves. */
    @Test
    public void integrationSearchSubmit() throws Exception {
        IntegrationSearchFilterActivity screen = open(StartTest.start());
        Events bus = new Events();
        EventDispatcher.getDefault().register(bus);
        // An empty submit comes first; the single event asserted below shows it posts nothing.
        screen.searchView.setQuery("", true);
        screen.searchView.setQuery("bag", true);
        await(() -> !bus.got.isEmpty());
        FilterResultEvent found = (FilterResultEvent) bus.got.get(0);
        assertEquals(1, bus.got.size());
        assertEquals(1, found.products.size());
        // The looper is drained again so the fragment's list has rebound to the new products.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((SearchRecentAndPopularFragments) screen.getSupportFragmentManager().findFragmentById(R.id.container)).recyclerView;
        assertEquals(1, list.getChildCount());
        assertEquals("Canvas Tote Bag", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("1 items", screen.countText.getText().toString());
        assertEquals(3, screen.filters.size());
        // The tracked entry combines the query and the result count.
        assertTrue(EventTracker.getInstance().sent.contains("SEARCH/bag/1"));
        EventDispatcher.getDefault().unregister(bus);
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    /** From the menu: a search fills the list and shows "N items"; a search with no match shows 0. */
    @Test
    public void listSearch() throws Exception {
        CommonSearchFilterActivity screen = Robolectric.buildActivity(CommonSearchFilterActivity.class,
                new Intent().putExtra("cornerType", "TYPE1").putExtra("from", Navigation.Source.MENU.toString())).setup().get();
        screen.searchView.setQuery("bag", true);
        app.basket.Ui.labelled(screen);
        await(() -> screen.itemCountText.length() > 0);
        assertEquals("1 items", screen.itemCountText.getText().toString());
        await(() -> screen.list.adapter.getItemCount() > 0);
        assertEquals(1, screen.list.adapter.getItemCount());
        assertTrue(EventTracker.getInstance().sent.contains("SEARCH/bag/1"));
        screen.searchView.setQuery("nothing like this", true);
        // The count text is replaced, not cleared, so the wait keys on the new "0" prefix.
        await(() -> screen.itemCountText.getText().toString().startsWith("0"));
        assertEquals("0 items", screen.itemCountText.getText().toString());
    }
}
