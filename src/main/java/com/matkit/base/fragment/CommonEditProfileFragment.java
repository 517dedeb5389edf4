package com.matkit.base.fragment;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.matkit.base.R;

import java.util.Locale;

import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;

/** Profile editing: the phone number and its country calling code (picked with editLauncher). */
public class CommonEditProfileFragment extends BaseFragment {
    public String countryCode;
    public CountryCodePicker countryCodePicker;
    /** Opens the country chooser; the same picker. */
    public CountryCodePicker editLauncher;
    public TextView countryCodeView;
    public EditText phoneInput;

    @Override
    protected void build(Context context) {
        countryCodePicker = editLauncher = new CountryCodePicker(context);
        countryCodePicker.setOnCountryChangeListener(new CallbackDispatcher(this));
        countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
        countryCodeView = label(context, countryCode);
        countryCodeView.setOnClickListener(new ClickDispatcher(this));
        phoneInput = input(context, R.string.hint_phone);
    }

    /** A new calling code starts a new number. */
    public void updatePhoneInput() {
        phoneInput.setText("");
    }

    public CharSequence phoneHint(String countryNameCode) {
        return new Locale("", countryNameCode).getDisplayCountry() + " (" + countryCode + ")";
    }
}
