/*
 * Drives the app's notification features from the main activity opened by StartTest.start, using
 * MainMenuTest's tap and dialogText helpers. Test and app share state in two places. One is
 * MatkitApplication.instance.preferences, where a false notificationPermission marks the prompt as
 * answered and pushToken holds the latest token. The other is the default Realm store of
 * NotificationItem rows. The third test also feeds a push and a new token through broadcasts and
 * runs the services they start.
 */
package app.shell;

import static app.StartTest.start;
import static app.StartTest.waitFor;
import static app.shell.MainMenuTest.dialogText;
import static app.shell.MainMenuTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.matkit.base.service.MatkitMessagingService;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonNotificationFragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.model.NotificationItem;
import io.realm.Realm;

/** The notifications list, the prompt to allow notifications, and the push token and messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void notificationsListPagesThroughTheStoredNotifications() throws Exception {
        // Empties the store first so the list holds exactly the 25 rows added below.
        Realm.getDefaultInstance().deleteAll();
        // Ids n1 to n25 are all distinct, so copyToRealmOrUpdate adds 25 rows rather than updating
        // one.
        for (int i = 1; i <= 25; i++) {
            NotificationItem item = new NotificationItem();
            item.id = "n" + i;
            item.title = "Offer " + i;
            item.message = "Save " + i + "%";
            Realm.getDefaultInstance().copyToRealmOrUpdate(item);
        }
        // False means the prompt was already answered (see the second test), so no dialog covers
        // the list and dialogText() stays null at the end.
        MatkitApplication.instance.preferences.edit().putBoolean("notificationPermission", false).commit();
        Theme1MainActivity main = start();
        tap(main, "Notifications");
        // Gives queued main-thread work 100 ms of clock so the first page is loaded before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CommonNotificationFragment list = (CommonNotificationFragment) main.getSupportFragmentManager().findFragmentByTag("notifications");
        assertEquals(20, list.notificationAdapter.getItemCount());
        assertEquals(1, list.page);
        assertTrue(list.hasNextPage);
        assertNull(dialogText());

        // Scrolling far past the end makes the list load page 2, which appends the remaining 5
        // rows (25 − 20) and leaves nothing further to fetch.
        list.notificationRecycler.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(25, list.notificationAdapter.getItemCount());
        assertEquals(2, list.page);
        assertFalse(list.hasNextPage);
        assertFalse(list.loading);
    }

    @Test
    public void notificationPromptAsksOnceAndIsRemembered() throws Exception {
        Theme1MainActivity main = start();
        tap(main, "Notifications");
        // With no flag stored yet, the first tap shows the prompt.
        assertEquals("ALLOW NOTIFICATIONS TO HEAR ABOUT YOUR ORDERS AND OFFERS.", dialogText());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertEquals(204, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Reading with a default of true makes this fail if the flag was never written.
        assertFalse(MatkitApplication.instance.preferences.getBoolean("notificationPermission", true));

        tap(main, "Notifications");
        assertNull(dialogText());
    }

    @Test
    public void pushTokenIsFetchedAndPushesArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = MatkitApplication.instance.preferences;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // waitFor polls until the app's Firebase set-up has made Google Play services the
        // notification delegate and marked proxy notifications initialized.
        waitFor(() -> "com.google.android.gms".equals(notifications.getNotificationDelegate()));
        assertEquals("com.google.android.gms", notifications.getNotificationDelegate());
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false));
        // Two tokens in turn check that a later start replaces the stored pushToken rather than
        // keeping the first.
        for (String token : new String[]{"token-1", "token-2"}) {
            FirebaseMessaging.token = token;
            start();
            waitFor(() -> token.equals(prefs.getString("pushToken", null)));
            assertEquals(token, prefs.getString("pushToken", null));
        }

        Realm.getDefaultInstance().deleteAll();
        // An intent with this RECEIVE action and a message id stands for an incoming push; its
        // body extra becomes the stored row's message.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("google.message_id", "m1").putExtra("title", "Sale").putExtra("body", "Bags -20%"));
        app.sendBroadcast(new Intent(FirebaseMessagingService.NEW_TOKEN).setPackage(app.getPackageName()).putExtra("token", "token-3"));
        // Lets both receivers run; each should start one service, and the loop below takes two.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            Intent service = shadowOf(app).getNextStartedService();
            assertFalse(service.hasExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent"));
            // Each intent runs in a freshly built MatkitMessagingService with start id i, and the
            // service must stop itself when done.
            MatkitMessagingService started = Robolectric.buildService(MatkitMessagingService.class, service).create().startCommand(0, i).get();
            assertTrue(shadowOf(started).isStoppedBySelf());
        }
        assertEquals("Bags -20%", Realm.getDefaultInstance().findAll(NotificationItem.class).get(0).message);
        assertEquals("token-3", prefs.getString("pushToken", null));
        // Clears the static token so token-2 from the loop does not carry into other tests.
        FirebaseMessaging.token = null;
    }
}
