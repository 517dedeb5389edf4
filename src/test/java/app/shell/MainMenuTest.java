/*
 * Checks the main screen's action bar and menu entries end to end: what each opens, and how it
 * depends on login state, permissions and stored preferences. Menu rows are found by their
 * rendered title, and a tap drains the main looper so the resulting navigation has been recorded.
 * Started activities are read from Robolectric's queue and, where needed, built from those
 * intents. Dialog checks read the message shown just above the alert's action button. Later steps
 * reuse state set by earlier ones in the same test, such as the login, the saved language and the
 * cleared checkout.
 */
package app.shell;

import static app.StartTest.start;
import static app.StartTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.activity.CommonMultiStoreListActivity;
import com.matkit.base.activity.IntegrationSearchFilterActivity;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.fragment.CommonPageFragment;
import com.matkit.base.fragment.CommonOrderFragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.shopify.buy3.Storefront;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import app.basket.BasketTest;
import app.graphql.GraphId;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.TranslationHelper;

/** The main screen's action bar and menu entries, and what they open. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    public static void tap(Theme1MainActivity main, String title) {
        // Each row is rendered fresh through the adapter (no convert view) and its text is
        // compared with the title. The first match is clicked with its position as id; if nothing
        // matches, the title is thrown as an AssertionError.
        for (int i = 0; i < main.menuList.getCount(); i++) {
            if (title.equals(((TextView) main.moreListAdapter.getView(i, null, main.menuList)).getText().toString())) {
                main.menuList.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(title);
    }

    static String dialogText() {
        MatkitAlertDialogBuilder dialog = (MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog();
        // It returns null when no dialog was shown or the latest one is no longer showing, which
        // lets callers poll for a dialog and check that a dismissal closed it.
        if (dialog == null || !dialog.isShowing()) return null;
        ViewGroup column = (ViewGroup) dialog.getActionButton().getParent();
        // The message is taken to be the sibling just before the action button in the same column.
        return ((TextView) column.getChildAt(column.indexOfChild(dialog.getActionButton()) - 1)).getText().toString();
    }

    @Test
    public void actionBarOpensTheMenuAndSearch() throws Exception {
        Theme1MainActivity main = start();
        // Item 0 opens the menu as a fresh main screen whose "from" is "menu".
        shadowOf(main).clickMenuItem(0);
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(Theme1MainActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("menu", menu.getStringExtra("from"));
        shadowOf(main).clickMenuItem(1);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegrationSearchFilterActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("MENU", search.getStringExtra("from"));
        assertEquals("TYPE1", search.getStringExtra("cornerType"));
        CommonBasketActivity basket = BasketTest.fromActionBar(11, 2);
        assertEquals(1, basket.basketAdapter.getItemCount());
        assertEquals("38.00", basket.totalText.getText().toString());
    }

    @Test
    public void ordersEntrySendsAGuestToLoginAndShowsACustomerTheOrders() throws Exception {
        Theme1MainActivity main = start();
        tap(main, "My orders");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("order", login.getStringExtra("from"));
        assertEquals("My orders", login.getStringExtra("menuId"));

        // A one-element array lets the callback write the result from inside the lambda.
        boolean[] signedIn = new boolean[1];
        MessageSender.login("jane@example.com", "secret123", (ok, results) -> signedIn[0] = ok);
        waitFor(() -> signedIn[0]);
        tap(main, "My orders");
        // Once signed in, the same entry starts nothing and instead shows the orders fragment,
        // tagged with the menu title.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("My orders") instanceof CommonOrderFragment);
    }

    @Test
    public void languageScreenSavesTheChoiceAndTheMenuComesBack() throws Exception {
        app.StartTest.settings().addProperty("translation", true);
        TranslationHelper.host = app.content.Shop.translator(false);
        ActivityController<Theme1MainActivity> controller = Robolectric.buildActivity(Theme1MainActivity.class).setup();
        Theme1MainActivity main = controller.get();
        // The menu adapter is created asynchronously, so it is awaited before tapping.
        waitFor(() -> main.moreListAdapter != null);
        tap(main, "Language");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonChooseLanguageAndCurrencyActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the main screen mirrors it being covered, so it can later be
        // restarted.
        controller.pause().stop();

        CommonChooseLanguageAndCurrencyActivity screen = Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, intent).setup().get();
        // The save control and language list are reached by position under the content view: child
        // 0 is the list, child 1 is saving.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ListView list = (ListView) column.getChildAt(0);
        // Saving without a change stores the item that is checked by default, "en"; checking item
        // 1 and saving again stores "de".
        column.getChildAt(1).performClick();
        assertEquals("en", MatkitApplication.instance.preferences.getString("language", null));
        list.setItemChecked(1, true);
        column.getChildAt(1).performClick();
        assertEquals("de", MatkitApplication.instance.preferences.getString("language", null));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Back on the main screen the theme is applied again (the screen is re-created), then the menu opens.
        MatkitApplication.instance.preferences.edit().putString("selectedTheme", "dark").commit();
        // The stored theme is consumed on restart (it reads null afterwards), and the controller
        // then holds a re-created screen rather than the old instance.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertNull(MatkitApplication.instance.preferences.getString("selectedTheme", null));
        assertTrue(controller.get() != main);
        // The menu intent is read from the application's queue, because the re-created screen
        // started it.
        Intent menu = shadowOf((Application) MatkitApplication.instance).getNextStartedActivity();
        assertEquals("menu", menu.getStringExtra("from"));
        // The re-created screen loads the configuration again: the chosen language stays, the menu and a page come in it.
        Theme1MainActivity again = controller.get();
        Supplier<Fragment> shown = () -> again.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> shown.get() instanceof AllCollectionType3Fragment && ((AllCollectionType3Fragment) shown.get()).titleText.length() > 0);
        assertEquals("de", MatkitApplication.instance.preferences.getString("language", null));
        assertTrue(MatkitApplication.instance.preferences.getBoolean("languageChanged", false));
        // The "[de] " prefix shows that content was fetched through the translation host in the
        // chosen language.
        assertEquals("[de] New in", ((AllCollectionType3Fragment) shown.get()).titleText.getText().toString());
        tap(again, "About us");
        waitFor(() -> ((CommonPageFragment) shown.get()).page != null);
        assertEquals("[de] About us", ((CommonPageFragment) shown.get()).page.getTitle());
    }

    @Test
    public void storesEntryListsTheStoresOrShowsTheErrorAlert() throws Exception {
        Theme1MainActivity main = start();
        tap(main, "Our stores");
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommonMultiStoreListActivity stores = Robolectric.buildActivity(CommonMultiStoreListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, stores.adapter.getItemCount());
        assertEquals("Demo shop EU", stores.adapter.storeList.get(0).getName());

        // Removing "multiStores" from the api data makes the next load fail, leaving an empty list
        // under the error alert.
        MatkitApplication.instance.apiClient.data.remove("multiStores");
        CommonMultiStoreListActivity failed = Robolectric.buildActivity(CommonMultiStoreListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, failed.adapter.getItemCount());
        assertEquals("An error has occurred. Please try again.", dialogText());
    }

    @Test
    public void callEntryAsksForThePhonePermissionThenCalls() throws Exception {
        Theme1MainActivity main = start();
        tap(main, "Call us");
        assertEquals("TO CALL THE SHOP, ALLOW THE APP TO MAKE PHONE CALLS.", dialogText());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(203, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Earlier intents are cleared so the next one read is the call.
        shadowOf(main).clearNextStartedActivities();

        shadowOf((Application) MatkitApplication.instance).grantPermissions(Manifest.permission.CALL_PHONE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the screen goes ahead and
        // dials.
        main.onRequestPermissionsResult(203, request.requestedPermissions, new int[]{0});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
    }

    @Test
    public void expiredSessionsLogOutAndShowTheSessionDialog() throws Exception {
        // A stored token plus a logged-in flag make start-up check the session. The expiry logs
        // the user out and shows the dialog, whose button opens login.
        MatkitApplication.instance.preferences.edit().putString("shopifyToken", "expired-token").commit();
        MatkitApplication.instance.setLoggedIn(true);
        Theme1MainActivity main = start();
        waitFor(() -> dialogText() != null);
        assertEquals("YOUR SESSION HAS EXPIRED. PLEASE SIGN IN AGAIN.", dialogText());
        assertFalse(MatkitApplication.instance.loggedIn);
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A checkout the shop no longer has: the checkout session ends with the same dialog, whose button reads again.
        Storefront.Checkout checkout = new Storefront.Checkout();
        // The checkout gets only an id, set straight into its response data. A fresh main screen's
        // check clears it and shows the same dialog, which its button then dismisses.
        checkout.responseData.put(checkout.getKey("id"), new GraphId("gid://shopify/Checkout/expired"));
        MatkitApplication.instance.checkout = checkout;
        Robolectric.buildActivity(Theme1MainActivity.class).setup();
        waitFor(() -> MatkitApplication.instance.checkout == null && dialogText() != null);
        assertEquals("YOUR SESSION HAS EXPIRED. PLEASE SIGN IN AGAIN.", dialogText());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertNull(dialogText());
    }
}
