/*
 * Robolectric tests of the main screen's start, run against the JSON that the app's api client
 * answers from. Each test starts the activity, waits until its menu adapter exists, and checks
 * menu rows, saved preferences and stored settings. The tests drive the offline, failed,
 * regional-language, market, tab-bar and translation paths by changing that JSON, the cached
 * preferences, the locale or a local HTTP server.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.matkit.MatkitApplication;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.matkit.theme1.activity.Theme1MainTabbarActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.model.SocialMediaSettings;
import app.shop.tasks2.SocialLinkConverter;
import app.shop.tasks2.TranslationHelper;
import io.realm.Realm;

/** The start: the launcher loads the start-up config, from the server or its cached copies, then shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    SharedPreferences prefs;
    /**
     * This is the live JSON the api client answers from, so removing or adding keys changes what
     * the next start loads.
     */
    JsonObject server;

    @Before
    public void setUp() {
        prefs = MatkitApplication.instance.preferences;
        server = MatkitApplication.instance.apiClient.data;
        // Emptying the Realm store means stored settings, such as social links, come only from
        // this test's starts.
        Realm.getDefaultInstance().deleteAll();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 seconds in all, running main-looper work each
        // time; on timeout it returns without failing and leaves the next assertions to report it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A final idle runs any work posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** The shop's settings in the app server's start-up configuration, to change before the start. */
    public static JsonObject settings() {
        return MatkitApplication.instance.apiClient.data.getAsJsonObject("initialData").getAsJsonObject("settings");
    }

    public static Theme1MainActivity start() throws InterruptedException {
        return start(null);
    }

    public static Theme1MainActivity start(android.content.Intent intent) throws InterruptedException {
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class, intent).setup().get();
        // A non-null moreListAdapter marks the menu as built.
        waitFor(() -> main.moreListAdapter != null);
        return main;
    }

    static String row(Theme1MainActivity main, int position) {
        // Builds a fresh row view through the adapter, so the text can be read without any layout
        // pass.
        return ((TextView) main.moreListAdapter.getView(position, null, main.menuList)).getText().toString();
    }

    @Test
    public void startLoadsConfigAndOpensFirstEntry() throws Exception {
        Theme1MainActivity main = start();
        assertEquals("New in", row(main, 0));
        assertEquals("Call us", row(main, main.menuList.getCount() - 1));
        // The first entry is opened automatically: its collection id is both the adapter selection
        // and the fragment tag.
        assertEquals("gid://shopify/Collection/1", main.moreListAdapter.selection);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("gid://shopify/Collection/1") instanceof AllCollectionType3Fragment);
        assertEquals(Arrays.asList("en", "de", "en-GB", "tr"), MatkitApplication.instance.languages);
        assertEquals("en", prefs.getString("language", null));
        assertFalse(prefs.getBoolean("languageChanged", true));
        assertTrue(prefs.getBoolean("predictiveSearch", false));
        assertEquals(20, prefs.getInt("productPageSize", 0));
        assertEquals("gid://shopify/Product/90", prefs.getString("route.productId", null));
        assertEquals(3, MatkitApplication.instance.reviewSortList.size());
        assertEquals("USD", MatkitApplication.instance.appSettings.getCurrency());
        SocialMediaSettings social = Realm.getDefaultInstance().findAll(SocialMediaSettings.class).get(0);
        assertEquals("INSTAGRAM", ((SocialLinkConverter.SocialLink) social.firstAccount).title);
        assertNull(social.secondAccount);
        // Each part's JSON is cached in preferences for later offline starts.
        for (String key : new String[]{"initialDataJson", "showcaseJson", "reviewSortJson"}) assertNotNull(prefs.getString(key, null));
    }

    @Test
    public void offlineStartUsesCachedCopies() throws Exception {
        start();
        // Removing these server parts and the in-memory copies forces the second start to rebuild
        // from the cached JSON.
        for (String key : new String[]{"initialData", "showcase", "reviewSorts", "languages"}) server.remove(key);
        MatkitApplication.instance.reviewSortList.clear();
        MatkitApplication.instance.appSettings = null;
        Theme1MainActivity main = start();
        assertEquals("New in", row(main, 0));
        assertEquals(3, MatkitApplication.instance.reviewSortList.size());
        assertEquals("USD", MatkitApplication.instance.appSettings.getCurrency());
        // No dialog means that no step failed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedStartWithoutCacheOffersRetryOrClose() throws Exception {
        // Kept so that Retry can be tested against a server that answers again.
        JsonObject initialData = server.remove("initialData").getAsJsonObject();
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No menu is built while the config fails.
        assertNull(main.moreListAdapter);
        // Retry reloads every part: with the server answering again the menu shows.
        server.add("initialData", initialData);
        ((MatkitAlertDialogBuilder) dialog).getActionButton().performClick();
        waitFor(() -> main.moreListAdapter != null);
        assertEquals("New in", row(main, 0));
        assertFalse(dialog.isShowing());

        // Cancelling the error dialog closes the app.
        server.remove("initialData");
        // Clearing the preferences leaves no cached copy that could stand in for the missing
        // server part.
        prefs.edit().clear().commit();
        Theme1MainActivity other = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(other.isFinishing());
    }

    /** Offline, a cached showcase or review sort list that no longer parses offers Retry, as a missing one does. */
    @Test
    public void offlineStartWithABrokenCachedPartOffersRetry() throws Exception {
        start();
        server.remove("showcase");
        server.remove("reviewSorts");
        // One part is broken in each pass and restored afterwards, so each dialog comes from that
        // key alone.
        for (String key : new String[]{"showcaseJson", "reviewSortJson"}) {
            String kept = prefs.getString(key, null);
            prefs.edit().putString(key, "{broken").commit();
            Dialog before = ShadowDialog.getLatestDialog();
            Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
            // The comparison is by identity with the dialog seen before this start, so only a new
            // dialog ends the wait.
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(key, ShadowDialog.getLatestDialog().isShowing());
            assertNull(main.moreListAdapter);
            prefs.edit().putString(key, kept).commit();
        }
    }

    /** The device's language picks the shop's entry: with regional languages on a regional entry whole, on a Taiwanese device "tw". */
    @Test
    public void deviceLanguagePicksARegionalOrTaiwanEntry() throws Exception {
        settings().addProperty("regionalLanguage", true);
        start();
        assertEquals("en-GB", prefs.getString("language", null));
        settings().addProperty("regionalLanguage", false);
        server.getAsJsonArray("languages").add("tw");
        java.util.Locale device = java.util.Locale.getDefault();
        // The default locale is process-wide; the finally block restores it for later tests even
        // if start throws.
        java.util.Locale.setDefault(java.util.Locale.TAIWAN);
        try {
            start();
        } finally {
            java.util.Locale.setDefault(device);
        }
        assertEquals("tw", prefs.getString("language", null));
    }

    @Test
    public void marketChangePicksTheCityCountryOrReloads() throws Exception {
        // With the change flag set, the country is expected to become the one configured for the
        // city, and the flag to be cleared.
        prefs.edit().putBoolean("shopneyMCChanged", true).putString("country", "US").putString("city", "Berlin").commit();
        start();
        assertEquals("DE", prefs.getString("country", null));
        assertFalse(prefs.getBoolean("shopneyMCChanged", true));

        // No country for the city: the old country is kept as the selected value and the config loads again.
        prefs.edit().putBoolean("shopneyMCChanged", true).putString("city", "Atlantis").commit();
        Theme1MainActivity main = start();
        assertEquals("DE", prefs.getString("selectedTheme", null));
        assertEquals("DE", prefs.getString("country", null));
        assertEquals("New in", row(main, 0));
    }

    @Test
    public void tabBarMenuTypeOpensTheTabBarMainScreen() throws Exception {
        settings().addProperty("menuType", "TABBAR");
        // The plain main screen is built while the setting names the tab-bar form, so it should
        // start that screen and finish.
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Theme1MainTabbarActivity.class.getName(), next.getComponent().getClassName());
        // Started with the captured intent, this screen's class matches the setting, so it stays
        // open.
        Theme1MainTabbarActivity tabBar = Robolectric.buildActivity(Theme1MainTabbarActivity.class, next).setup().get();
        waitFor(() -> tabBar.moreListAdapter != null);
        assertEquals("New in", row(tabBar, 0));
        assertFalse(tabBar.isFinishing());
    }

    @Test
    public void changedLanguageTranslatesTheSocialLinks() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder asked = new StringBuilder();
        // Records every request body and answers each one with the same single translation.
        http.createContext("/translate", exchange -> {
            asked.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"translations\":[{\"id\":0,\"text\":\"Instagram (de)\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        String host = TranslationHelper.host;
        // Points translations at the local server; the finally block restores the host and stops
        // the server.
        TranslationHelper.host = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            settings().addProperty("directTranslation", true);
            // A changed language with direct translation turned on should make the start translate
            // the social link titles.
            prefs.edit().putBoolean("languageChanged", true).putString("language", "de").commit();
            start();
            // The request should name the target language and the untranslated title.
            assertTrue(asked.toString(), asked.toString().contains("\"target\":\"de\"") && asked.toString().contains("INSTAGRAM"));
            SocialMediaSettings social = Realm.getDefaultInstance().findAll(SocialMediaSettings.class).get(0);
            assertEquals("Instagram (de)", ((SocialLinkConverter.SocialLink) social.firstAccount).title);
        } finally {
            TranslationHelper.host = host;
            http.stop(0);
        }
    }
}
