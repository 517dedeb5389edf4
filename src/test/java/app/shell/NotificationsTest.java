package app.shell;

import static app.StartTest.start;
import static app.shell.MainMenuTest.dialogText;
import static app.shell.MainMenuTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonNotificationFragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.model.NotificationItem;
import io.realm.n0_2;

/** The notifications list and the prompt to allow notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void notificationsListPagesThroughTheStoredNotifications() throws Exception {
        n0_2.b0().deleteAll();
        for (int i = 1; i <= 25; i++) {
            NotificationItem item = new NotificationItem();
            item.id = "n" + i;
            item.title = "Offer " + i;
            item.message = "Save " + i + "%";
            n0_2.b0().Y(item);
        }
        MatkitApplication.instance.preferences.edit().putBoolean("notificationPermission", false).commit();
        Theme1MainActivity main = start();
        tap(main, "Notifications");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CommonNotificationFragment list = (CommonNotificationFragment) main.getSupportFragmentManager().findFragmentByTag("notifications");
        assertEquals(20, list.notificationAdapter.getItemCount());
        assertEquals(1, list.page);
        assertTrue(list.hasNextPage);
        assertNull(dialogText());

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
        assertEquals("ALLOW NOTIFICATIONS TO HEAR ABOUT YOUR ORDERS AND OFFERS.", dialogText());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertEquals(204, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(MatkitApplication.instance.preferences.getBoolean("notificationPermission", true));

        tap(main, "Notifications");
        assertNull(dialogText());
    }
}
