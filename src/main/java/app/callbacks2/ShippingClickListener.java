/*
 * Click handler on the shipping screen: type 0 switches from the saved-address list to the address
 * form and marks the form tab selected. Any other type opens the country picker dialog.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonShippingFragment;

public final class ShippingClickListener implements View.OnClickListener {
    public final CommonShippingFragment fragment;
    public final int type;

    public ShippingClickListener(CommonShippingFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                // addressMode lives on the application object, so setting it to 1 is visible
                // across the app, not just to this fragment.
                MatkitApplication.instance.addressMode = 1;
                fragment.addressListLayout.setVisibility(View.GONE);
                fragment.addressFormLayout.setVisibility(View.VISIBLE);
                fragment.selectTab(fragment.formTab, fragment.formTabText);
                fragment.deselectTab(fragment.listTab, fragment.listTabText);
                break;
            default:
                fragment.countryCodePicker.launchCountrySelectionDialog(null);
                break;
        }
    }
}
