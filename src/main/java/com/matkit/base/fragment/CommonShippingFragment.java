/*
 * Runs the checkout's shipping step as one page with two swappable tabs: a list of saved addresses
 * and an address form, plus a pickup list, the shop's delivery options text and a hidden web view
 * for the shop's web checkout. build wires every view, asks for pickups, addresses and delivery
 * options, and fills the form from any stored shipping address. submitShipping checks the form,
 * builds a MailingAddressInput and takes one of three paths, chosen by whether a customer token
 * exists and whether a saved address was chosen. Request results come back through ui, which drops
 * them once the fragment has no activity. The shared state (the token, the checkout, the session
 * and the stored address) lives on MatkitApplication.instance.
 */
package com.matkit.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.adapter.LocalPickUpAdapter;
import com.matkit.base.util.AddressManager;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressInput;
import com.shopify.buy3.Storefront.ShippingRate;

import java.util.Arrays;
import java.util.List;

import app.callbacks2.CallbackRunnable;
import app.callbacks2.CheckoutWebViewClient;
import app.callbacks2.ListResultRunnable;
import app.callbacks2.ShippingAlertRunnable;
import app.callbacks2.ShippingCallback;
import app.callbacks2.ShippingClickListener;
import app.callbacks2.ShippingLoadCallback;
import app.callbacks2.ShippingMultiCallback;
import app.callbacks2.ShippingRetryRunnable;
import app.callbacks2.ShippingRunnable;
import app.callbacks2.ShippingErrorRunnable;
import app.callbacks2.ShippingTask;
import app.callbacks2.ShippingUiRunnable;
import app.dispatch2.DispatchTask;
import app.shop.bus.EventDispatcher;
import app.shop.events.StepEvent;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.CustomerQuery;
import app.shop.tasks.MessageSender;
import app.shop.tasks.DeliveryOptionsListener;
import app.shop.tasks.SearchApi;
import app.network.ShopPaths;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

/**
 * Checkout's shipping-address step: a saved address or a new one (the form), sent to the
 * customer's addresses or to the checkout; Continue is locked while a request runs.
 */
public class CommonShippingFragment extends BaseFragment {
    public Activity hostActivity;
    public View continueButton;
    public View addressListLayout;
    public View addressFormLayout;
    public View listTab;
    public TextView listTabText;
    public View formTab;
    public TextView formTabText;
    public CountryCodePicker countryCodePicker;
    public String countryCode;
    public String countryName;
    public TextView countryText;
    public EditText nameInput, companyInput, address1Input, address2Input, cityInput, provinceInput, zipInput,
            phoneInput, emailInput;
    /** The chosen address. */
    public MailingAddress checkout;
    /**
     * Stored by applyShipping before the rate is sent to the checkout.
     */
    public ShippingRate shippingRate;
    public View checkoutWebLayout;
    public WebView checkoutWebView;
    /**
     * Set true by pickUp; nothing in this class sets it back to false.
     */
    public boolean autoSubmit;
    /**
     * When true, the guest path in submitShipping skips sending the e-mail mutation again.
     */
    public boolean emailSaved;
    public RecyclerView pickupRecycler;
    /** The shop's delivery options for the chosen country, one a line. */
    public TextView deliveryText;

    /** Result of saving the e-mail on the web checkout. */
    public static class EmailSaveCallback implements ExtendedCallback {
        public final CommonShippingFragment fragment;

        public EmailSaveCallback(CommonShippingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success, Object... results) {
            // runOnUiThread needs an activity, so a result that arrives after the fragment is
            // detached is dropped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DispatchTask(this, success, results));
            }
        }
    }

    @Override
    protected void build(Context context) {
        // Captured once here; submitShipping later reads the "fromAccount" extra from this
        // activity's intent.
        hostActivity = getActivity();
        // label returns a single TextView, so each tab and its text are the same view, and
        // selectTab styles that one view.
        listTab = listTabText = label(context, getString(R.string.shipping_title_saved_addresses));
        formTab = formTabText = label(context, getString(R.string.shipping_title_new_address));
        formTab.setOnClickListener(new ShippingClickListener(this, 0));
        // Switching to the list rebuilds its rows first, so addresses added or removed since the
        // last view are shown.
        listTab.setOnClickListener(v -> {
            MatkitApplication.instance.addressMode = 0;
            showAddresses();
            addressFormLayout.setVisibility(View.GONE);
            addressListLayout.setVisibility(View.VISIBLE);
            selectTab(listTab, listTabText);
            deselectTab(formTab, formTabText);
        });
        addressListLayout = add(new LinearLayout(context));
        ((LinearLayout) addressListLayout).setOrientation(LinearLayout.VERTICAL);
        // First fill from AddressManager; it is rebuilt again once the signed-in customer's
        // addresses arrive.
        showAddresses();

        // root is swapped for a fresh column so that input and add put the form fields there;
        // after root is restored, the whole form becomes a single child of the page that can be
        // hidden as one.
        LinearLayout page = root;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = input(context, R.string.hint_full_name);
        companyInput = input(context, R.string.hint_company);
        address1Input = input(context, R.string.hint_address1);
        address2Input = input(context, R.string.hint_address2);
        cityInput = input(context, R.string.hint_city);
        // An AutoCompleteTextView is used so that setProvinceAdapter can attach region
        // suggestions, and the cast there relies on this type.
        provinceInput = add(new AutoCompleteTextView(context));
        provinceInput.setHint(R.string.hint_province);
        zipInput = input(context, R.string.hint_zip);
        phoneInput = input(context, R.string.hint_phone);
        emailInput = input(context, R.string.hint_email);
        countryCodePicker = new CountryCodePicker(context);
        countryCodePicker.setOnCountryChangeListener(new ShippingCallback(this, 0));
        // The starting country is the picker's default; applyAddress may replace it with one the
        // shop ships to.
        countryCode = countryCodePicker.getSelectedCountryNameCode();
        countryName = countryCodePicker.getSelectedCountryName();
        countryText = label(context, countryName);
        countryText.setOnClickListener(new ShippingClickListener(this, 1));
        addressFormLayout = root;
        root = page;
        add(addressFormLayout);

        continueButton = button(context, R.string.button_title_continue, v -> submitShipping());
        pickupRecycler = add(new RecyclerView(context));
        pickupRecycler.setLayoutManager(new LinearLayoutManager(context));
        LocalPickUpAdapter pickups = new LocalPickUpAdapter(context);
        // Picking a pickup location runs pickUp, which moves to the web checkout instead of the
        // form.
        pickups.onPick = this::pickUp;
        pickupRecycler.setAdapter(pickups);
        deliveryText = label(context, "");
        // The first request uses the picker's starting country code.
        loadDeliveryOptions();
        checkoutWebLayout = add(new FrameLayout(context));
        checkoutWebLayout.setVisibility(View.GONE);
        checkoutWebView = new WebView(context);
        checkoutWebView.setWebViewClient(new CheckoutWebViewClient(this));
        ((FrameLayout) checkoutWebLayout).addView(checkoutWebView);

        MessageSender.send((String) null, new ShippingLoadCallback(this, 0));
        MessageSender.loadPickupLocations((ok, r) -> ui(new DispatchTask(this, ok, r)));
        // Saved addresses are fetched only for a signed-in customer, and the list is rebuilt
        // whether or not the fetch succeeded.
        if (MatkitApplication.instance.customerAccessToken != null) MessageSender.loadAddresses((ok, r) -> ui(this::showAddresses));
        // After a market change the country is synced under a wait dialog; then the checkout is made again for the address.
        if (MatkitApplication.instance.shippingAddress != null && MatkitApplication.instance.preferences.getBoolean("shopneyMCChanged", false)) {
            // A dialog that cannot be cancelled, showing only a progress bar, blocks the screen
            // until the country sync reports back.
            androidx.appcompat.app.AlertDialog wait = new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setView(new android.widget.ProgressBar(context)).setCancelable(false).show();
            app.shop.tasks.ConfigLoader.syncCountry(ok -> new app.callbacks2.DialogResultCallback(this, wait).onResult(ok));
        }
        // Runs first with no address and then, if one is stored, again with the stored shipping
        // address.
        new CallbackRunnable(this, (MailingAddressInput) null).run();
        if (MatkitApplication.instance.shippingAddress != null) {
            new CallbackRunnable(this, MatkitApplication.instance.shippingAddress).run();
        }
    }

    /** The saved addresses: a tap asks to use one, a long press asks to delete it. */
    private void showAddresses() {
        LinearLayout list = (LinearLayout) addressListLayout;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        list.removeAllViews();
        for (MailingAddress address : AddressManager.getInstance().addresses) {
            TextView row = new TextView(list.getContext());
            // A row reads as name, first address line and city, each separated by a comma and a
            // space.
            row.setText(address.getName() + ", " + address.getAddress1() + ", " + address.getCity());
            // Only the id is captured; the address is looked up again when a row is used, so a
            // later change to the list is respected.
            String id = address.getId().value;
            row.setOnClickListener(v -> new ShippingRunnable(this, id, 2).run());
            row.setOnLongClickListener(v -> {
                new ShippingRunnable(this, id, 0).run();
                // Returning true consumes the long press, so no click fires after it.
                return true;
            });
            list.addView(row);
        }
    }

    /** Asks the shop's delivery options for the chosen country and shows them. */
    public void loadDeliveryOptions() {
        // One listener handles both outcomes: on success the first result is read as the JSON
        // answer, and on failure the text is cleared.
        DeliveryOptionsListener delivery = new DeliveryOptionsListener((ok, r) -> deliveryText.setText(ok ? titles((JSONObject) r[0]) : ""), 0);
        // The country code is appended to the query as it is; for "CA" the request goes to
        // deliveryHost plus "/delivery-options?country=CA".
        SearchApi.getRequestQueue().add(new JsonObjectRequest(ShopPaths.deliveryHost + "/delivery-options?country=" + countryCode, null, delivery, delivery));
    }

    /**
     * Joins each option's "title" with newlines: options [{title:"Standard"},{title:"Express"}]
     * give "Standard\nExpress". A missing "options" array gives an empty string, and a missing
     * title adds an empty line.
     */
    private static String titles(JSONObject answer) {
        StringBuilder text = new StringBuilder();
        JSONArray options = answer.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) text.append(i > 0 ? "\n" : "").append(options.optJSONObject(i).optString("title"));
        return text.toString();
    }

    /**
     * Linear search by id value; returns null when no saved address matches.
     */
    private MailingAddress savedAddress(String id) {
        for (MailingAddress address : AddressManager.getInstance().addresses) {
            if (address.getId().value.equals(id)) return address;
        }
        return null;
    }

    /** Pickup in store: the shop's web checkout chooses pickup and goes on by itself (CheckoutWebViewClient). */
    public void pickUp() {
        // Marks the web checkout as one that should move on by itself once loaded.
        autoSubmit = true;
        ((CommonCheckoutActivity) getActivity()).progressLayout.setVisibility(View.VISIBLE);
        // JavaScript is turned on before loading, since the page's steps are driven inside the web
        // view.
        checkoutWebView.getSettings().setJavaScriptEnabled(true);
        // Opens the web checkout at its contact information step by appending the step query to
        // the checkout's web URL.
        checkoutWebView.loadUrl(MatkitApplication.instance.checkout.get("webUrl") + "?step=contact_information");
    }

    /** The checkout must be created again before the address can go on it. */
    public boolean needsRefresh() {
        // submitShipping creates a checkout first when this is true.
        return MatkitApplication.instance.checkout == null;
    }

    public void setProvinceAdapter(ArrayAdapter<String> regions) {
        ((AutoCompleteTextView) provinceInput).setAdapter(regions);
    }

    public void selectTab(View tab, TextView label) {
        tab.setSelected(true);
        label.setTypeface(null, Typeface.BOLD);
    }

    public void deselectTab(View tab, TextView label) {
        tab.setSelected(false);
        label.setTypeface(null, Typeface.NORMAL);
    }

    /** Only countries the shop ships to ("US,CA") are offered; another one gives way to the first. */
    public void applyAddress(String countries) {
        // For "US,CA" with the current code "DE", codes is [US, CA]; DE is not in it, so the code
        // becomes "US" and the picker and label follow. Codes are not trimmed, so "US, CA" yields
        // " CA".
        List<String> codes = Arrays.asList(countries.split(","));
        countryCodePicker.setCustomMasterCountries(countries);
        if (countryCode == null || !codes.contains(countryCode)) {
            countryCode = codes.get(0);
            countryCodePicker.setDefaultCountryUsingNameCode(countryCode);
            countryName = countryCodePicker.getDefaultCountryName();
            countryText.setText(countryName);
        }
    }

    /** Uses a saved address: it fills the form and is sent. */
    public void updateAddress(String id) {
        MailingAddress address = savedAddress(id);
        // An id that is no longer in the list is ignored.
        if (address == null) return;
        // A non-null checkout makes submitShipping update this address for a signed-in customer
        // instead of adding a new one.
        checkout = address;
        MatkitApplication.instance.checkoutSession.setShippingAddress(address);
        // submitShipping reads the form fields, so the address must be put into the form before it
        // is called.
        new CallbackRunnable(this, address).run();
        submitShipping();
    }

    /** A signed-in customer's address is deleted in the shop too; a failure is shown. */
    public void deleteAddress(String id) {
        // The local removal also runs the ShippingUiRunnable mode that proceed uses to unlock the
        // screen.
        Runnable remove = () -> {
            new ShippingUiRunnable(this, 1).run();
            AddressManager.getInstance().addresses.remove(savedAddress(id));
            showAddresses();
        };
        // A guest's addresses exist only on the device, so they are removed without a request.
        if (MatkitApplication.instance.customerAccessToken == null) {
            remove.run();
            return;
        }
        new ShippingUiRunnable(this, 0).run();
        // Both outcomes run on the UI thread: success removes the row, and failure runs
        // ShippingTask with code 6.
        MessageSender.deleteAddress(id, (ok, r) -> ui(ok ? remove : new ShippingTask(this, r, 6)));
    }

    /** Checks the form and sends the address: to the signed-in customer's addresses (a chosen saved one is updated), else with the e-mail to the checkout. */
    public void submitShipping() {
        // Name, first address line, city and zip are always required; the e-mail is required only
        // when no customer is signed in.
        if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(address1Input.getText())
                || TextUtils.isEmpty(cityInput.getText()) || TextUtils.isEmpty(zipInput.getText())
                || MatkitApplication.instance.customerAccessToken == null && TextUtils.isEmpty(emailInput.getText())) {
            new ShippingAlertRunnable(this, 2).run();
            return;
        }
        // Splits once at the first space: "Ana Maria Lopez" gives "Ana" and "Maria Lopez", while a
        // single word gives one part and stops the submit.
        String[] name = nameInput.getText().toString().trim().split(" ", 2);
        if (name.length < 2) {
            new ShippingUiRunnable(this, 5).run();
            return;
        }
        // The screen is locked only after validation, so a failed check leaves Continue usable.
        new ShippingUiRunnable(this, 0).run();
        MailingAddressInput input = new MailingAddressInput();
        input.setAddress1(address1Input.getText().toString());
        input.setAddress2(address2Input.getText().toString());
        input.setCity(cityInput.getText().toString());
        input.setCompany(companyInput.getText().toString());
        // The country is sent as the picker's name code, not as the shown country name.
        input.setCountry(countryCode);
        input.setFirstName(name[0]);
        input.setLastName(name[1]);
        input.setPhone(phoneInput.getText().toString());
        input.setProvince(provinceInput.getText().toString());
        input.setZip(zipInput.getText().toString());
        String token = MatkitApplication.instance.customerAccessToken;
        // A signed-in customer with a chosen saved address goes through ListResultRunnable, which
        // is given the token, the input and the stored user.
        if (token != null && checkout != null) {
            new ListResultRunnable(this, token, true, input, token, UserStore.getUser(Realm.getDefaultInstance()), null).run();
            return;
        }
        if (token != null) {
            // Opened from the account, the address is only saved on the customer and the address book comes back.
            MessageSender.runMutation(Storefront.mutation(AppUtil.getQueryContext(), new ShippingMultiCallback(token, input)),
                    hostActivity.getIntent().getBooleanExtra("fromAccount", false)
                            ? (ok, r) -> ui(ok ? hostActivity::finish : new ShippingTask(this, r, 1)) : new ShippingLoadCallback(this, 1));
            return;
        }
        // A guest's e-mail and address go on the checkout, which is created first when there is none.
        ExtendedCallback toCheckout = (ok, results) -> {
            // The checkout could not be created, so the address is not sent.
            if (!ok) {
                ui(new ShippingErrorRunnable(this, 0));
                return;
            }
            // The e-mail mutation and the address request are both started here; the address does
            // not wait for the e-mail result.
            if (!emailSaved) MessageSender.runMutation(Storefront.mutation(AppUtil.getQueryContext(),
                    new CustomerQuery(emailInput.getText().toString(), 2)), new EmailSaveCallback(this));
            MessageSender.sendAddress(input, new ShippingCallback(this, 1));
        };
        // With no checkout, one is created first and toCheckout runs as its callback; otherwise it
        // runs at once with success.
        if (needsRefresh()) MessageSender.createCheckout(getSafeContext(), toCheckout);
        else toCheckout.onResult(true);
    }

    /** Runs the step on the UI thread while the screen is attached. */
    public void ui(Runnable step) {
        // With no activity the step is dropped without running.
        if (getActivity() != null) getActivity().runOnUiThread(step);
    }

    /** Creates the checkout again; its first shipping rate is applied. */
    public void loadShipping() {
        new ShippingUiRunnable(this, 0).run();
        // The old checkout is cleared before a new one is created, so needsRefresh and later calls
        // see the new one.
        MessageSender.clearCheckout();
        MessageSender.createCheckout(getSafeContext(), retried(new ShippingRetryRunnable(this, 0)));
    }

    /** Applies the reloaded rates on the UI thread; a failure offers the retry. */
    private ExtendedCallback retried(Runnable retry) {
        // Success passes the reload results to ShippingLoadCallback in mode 2; failure runs the
        // given retry step. Both run on the UI thread.
        return (ok, results) -> ui(ok ? () -> new ShippingLoadCallback(this, 2).onResult(true, results) : retry);
    }

    /** Makes the checkout again with the session's address; its first shipping rate is applied. */
    public void updateShipping() {
        new ShippingUiRunnable(this, 0).run();
        // A failed refresh runs ShippingUiRunnable in mode 2 instead of the reload retry that
        // loadShipping uses.
        MessageSender.refreshCheckout(getSafeContext(), retried(new ShippingUiRunnable(this, 2)));
    }

    /** Sets the rate on the checkout; a failure offers to try again (ShippingUpdateRunnable). */
    public void applyShipping(ShippingRate rate) {
        shippingRate = rate;
        // The rate also goes to the callback in an array, so the result handler has the rate that
        // was sent.
        MessageSender.completeCheckout(rate, new ShippingMultiCallback(this, new Object[]{rate}));
    }

    /** Unlocks the screen and moves checkout on to the next step. */
    public void proceed() {
        new ShippingUiRunnable(this, 1).run();
        // The step event is posted on the default dispatcher and names this step as "shipping".
        EventDispatcher.getDefault().post(new StepEvent("shipping"));
    }

    public void proceedWith(String email) {
        // An empty e-mail leaves the stored one unchanged; apply writes the preference in the
        // background.
        if (!TextUtils.isEmpty(email)) MatkitApplication.instance.preferences.edit().putString("email", email).apply();
        proceed();
    }
}
