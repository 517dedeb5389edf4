/*
 * A Runnable that opens a navigation screen from a theme activity's menu. It uses the activity's
 * context both to open the menu screen and to build and start the search filter intent.
 */
package app.callbacks;

import android.content.Intent;

import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.activity.IntegrationSearchFilterActivity;
import com.matkit.base.activity.ThemeBaseActivity;
import com.matkit.base.model.Navigation;
import com.matkit.base.util.AppUtil;

import app.shop.model.Preferences;

public final class MenuRunnable implements Runnable {

    public final ThemeBaseActivity activity;

    public final int mode;

    public MenuRunnable(ThemeBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Mode 0 opens the menu screen. Any other mode opens the search filter screen marked as coming
     * from the menu: the search-as-you-type screen when a suggestion backend is set, else the list.
     */
    @Override
    public final
    void run() {
        switch (mode) {
            case 0:
                AppUtil.openMenuScreen(activity.getActivityContext());
                break;

            default: {
                // Any one of the four suggestion settings is enough to choose
                // IntegrationSearchFilterActivity; only with all four off is
                // CommonSearchFilterActivity used.
                boolean suggest = Preferences.isJsonSuggestEnabled() || Preferences.isEncodedSuggestEnabled()
                        || Preferences.isRawSuggestEnabled() || Preferences.isPredictiveSearchEnabled();
                Intent intent = new Intent(activity.getActivityContext(),
                        suggest ? IntegrationSearchFilterActivity.class : CommonSearchFilterActivity.class);
                // cornerType is fixed to TYPE1 for every launch made from here.
                intent.putExtra("cornerType", "TYPE1");
                // Both from and filterKey receive the same string, the toString value of the MENU
                // source.
                intent.putExtra("from", Navigation.Source.MENU.toString());
                intent.putExtra("filterKey", Navigation.Source.MENU.toString());
                // startActivity is called on the context returned by getActivityContext, not on
                // the activity object itself.
                activity.getActivityContext().startActivity(intent);
                break;
            }
        }
    }

}
