/*
 * Edits the signed-in customer's profile. build() lays out the name, e-mail and phone fields, a
 * country-code label and a save button; the picker's country changes and taps on the label go to
 * dispatchers that hold this fragment. save() sends a Storefront customer update containing only
 * the filled fields and stores the returned customer. It then posts the same values to the app
 * server with sendCustomerInfo, showing a "saved" dialog or the error.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import java.util.Locale;

import app.callbacks2.ShippingMultiCallback;
import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.AlertDialogHelper;
import app.tasks.CallbackTask;
import io.swagger.client.model.CustomerInfoRequestDto;

/**
 * Profile editing: names, e-mail and the phone number with its country calling code (picked with
 * countryCodePicker). Saving updates the shop's customer, then tells the app's server.
 */
public class CommonEditProfileFragment extends BaseFragment {
    public String countryCode;
    public CountryCodePicker countryCodePicker;
    public TextView countryCodeView;
    public EditText phoneInput, firstNameInput, lastNameInput, emailInput;
    public Button saveButton;

    @Override
    protected void build(Context context) {
        firstNameInput = add(new EditText(context));
        firstNameInput.setHint(R.string.hint_first_name);
        lastNameInput = add(new EditText(context));
        lastNameInput.setHint(R.string.hint_last_name);
        emailInput = input(context, R.string.hint_email);
        countryCodePicker = new CountryCodePicker(context);
        countryCodePicker.setOnCountryChangeListener(new CallbackDispatcher(this));
        // countryCode starts as the picker's default code with its plus sign, e.g. "+90".
        countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
        countryCodeView = label(context, countryCode);
        countryCodeView.setOnClickListener(new ClickDispatcher(this));
        phoneInput = input(context, R.string.hint_phone);
        saveButton = add(new Button(context));
        saveButton.setText(R.string.button_title_save);
        saveButton.setOnClickListener(v -> save());
    }

    /** A new calling code starts a new number. */
    public void updatePhoneInput() {
        phoneInput.setText("");
    }

    public CharSequence phoneHint(String countryNameCode) {
        // An empty language plus a region code gives a Locale whose display country is the country
        // name, e.g. "DE" with countryCode "+49" gives "Germany (+49)" under an English default
        // locale.
        return new Locale("", countryNameCode).getDisplayCountry() + " (" + countryCode + ")";
    }

    /** Sends the filled fields (an empty one stays as it is) with the customer's token. */
    public void save() {
        Storefront.CustomerUpdateInput input = new Storefront.CustomerUpdateInput();
        // Each set() call fills the matching Input only when its field has text, and returns that
        // text (or null) for the server request.
        String first = set(input.firstName, firstNameInput), last = set(input.lastName, lastNameInput), email = set(input.email, emailInput);
        // The phone is the code followed by the typed digits, e.g. "+1" and "5551234" give
        // "+15551234"; an empty field leaves the phone out of the update.
        String phone = phoneInput.length() == 0 ? null : countryCode + phoneInput.getText();
        if (phone != null) input.phone = new Storefront.Input<>(phone);
        MessageSender.runMutation(Storefront.mutation(AppUtil.getQueryContext(),
                new ShippingMultiCallback(MatkitApplication.instance.customerAccessToken, input)), (success, results) -> {
            if (!success) {
                // Failures are handed to a CallbackTask through runOnUiThread, because this
                // callback may run off the UI thread.
                getActivity().runOnUiThread(new CallbackTask(this, results));
                return;
            }
            AppUtil.setCustomer((Storefront.Customer) results[0]);
            // The server receives null for any field left empty, matching what was left out of the
            // update.
            MessageSender.sendCustomerInfo(new CustomerInfoRequestDto(email, first, last, phone), (sent, answer) -> {
                if (sent) new AlertDialogHelper(getSafeContext()).showMessage(getString(R.string.profile_alert_message_saved),
                        getString(R.string.button_title_ok), null, false);
                else new CallbackTask(this, answer).run();
            });
        });
    }

    private static String set(Storefront.Input<String> field, EditText view) {
        // An empty field leaves the Input untouched, so the update does not change that value.
        if (view.length() == 0) return null;
        field.value = view.getText().toString();
        field.defined = true;
        return field.value;
    }
}
