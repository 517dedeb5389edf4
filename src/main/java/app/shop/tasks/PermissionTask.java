/*
 * Runs one of six UI actions chosen by the constructor overload, keeping the target untyped and
 * casting it back in run(). The actions are: complete a CompletionHandler with nulls, request the
 * CALL_PHONE permission, finish an activity and those sharing its affinity, end the user session
 * from a SlideshowFragment, rebuild and select the main menu of a Theme1MainActivity, or pass an
 * fl to dg.b. Overloads are resolved by static type, so a Theme1MainActivity held as an Activity
 * gets kind 2, not kind 4.
 */
package app.shop.tasks;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.uxcam.internals.dg;
import com.uxcam.internals.fl;

import io.realm.RealmObject;

import app.adapters.MoreListAdapter;
import app.async.CompletionHandler;
import app.models.MenuEntry;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.helpers.SessionDialogListener;
import app.shop.helpers.SlideshowFragment;

public final class PermissionTask implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {

        switch(this.kind) {
            case 0:
                ((CompletionHandler) this.target).complete(null, null);
                break;
            case 1:
                // The dialog helper's context must be an Activity, or the cast throws.
                Activity activity = (Activity) ((AlertDialogHelper) this.target).context;
                // The request is made only when no rationale should be shown. Its outcome reaches
                // the activity's onRequestPermissionsResult with request code 203.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 203);
                }
                break;
            case 2:
                ((Activity) this.target).finishAffinity();
                break;
            case 3:
                SlideshowFragment fragment = (SlideshowFragment) this.target;
                // User data is cleared before the session dialog appears, and alertShown is set
                // afterwards, so the flag is true once the dialog has been requested.
                AppUtil.setCustomer(null);
                MatkitApplication.instance.clearUserData();
                new AlertDialogHelper(fragment.context).showSessionDialog(new SessionDialogListener(fragment, 1));
                fragment.alertShown = true;
                break;
            case 4:
                Theme1MainActivity mainActivity = (Theme1MainActivity) this.target;
                MoreListAdapter moreListAdapter = new MoreListAdapter(mainActivity, mainActivity.menuItems);
                mainActivity.moreListAdapter = moreListAdapter;
                mainActivity.menuList.setAdapter(moreListAdapter);

                // The selection is copied only when the first item is a MenuEntry and RealmObject.isValid
                // accepts it.
                if (mainActivity.menuItems.get(0) instanceof MenuEntry) {
                    if (
                            RealmObject.isValid(mainActivity.menuItems.get(0))) {
                        moreListAdapter.selection = ((MenuEntry) mainActivity.menuItems.get(0)).getSelection();
                        moreListAdapter.notifyDataSetChanged();
                    }
                }
                // The first row is then clicked programmatically, using a fresh view from the
                // adapter and its item id, which fires the list's item-click listener for position
                // 0. An empty menu list throws at get(0) above.
                ListView menuList = mainActivity.menuList;
                menuList.performItemClick(
                        menuList.getAdapter().getView(0, null, null),
                        0,
                        mainActivity.menuList.getAdapter().getItemId(0));
                break;
            case 5:
                dg.b((fl) this.target);
                break;
            default:
                break;
        }
    }

    public PermissionTask(CompletionHandler target) {
        this.kind = 0;
        this.target = target;
    }

    public PermissionTask(AlertDialogHelper target) {
        this.kind = 1;
        this.target = target;
    }

    public PermissionTask(Activity target) {
        this.kind = 2;
        this.target = target;
    }

    public PermissionTask(SlideshowFragment target) {
        this.kind = 3;
        this.target = target;
    }

    public PermissionTask(Theme1MainActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public PermissionTask(fl target) {
        this.kind = 5;
        this.target = target;
    }
}
