// Stand-in for the hbb20 CountryCodePicker: shows the selected country's name;
// launchCountrySelectionDialog() opens a list to pick another one (of the offered countries), after
// which the OnCountryChangeListener's onCountrySelected() runs.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountryCodePicker extends TextView {
    /**
     * A short fixed list; the library's master list covers every country.
     */
    private static final String[] COUNTRIES = ("US1 CA1 GB44 IE353 DE49 AT43 CH41 FR33 BE32 NL31 LU352 IT39 ES34 PT351 "
            + "DK45 SE46 NO47 FI358 PL48 CZ420 GR30 TR90 RU7 UA380 AE971 SA966 IL972 EG20 ZA27 NG234 IN91 CN86 "
            + "JP81 KR82 SG65 AU61 NZ64 BR55 AR54 MX52").split(" ");
    private String[] offered = COUNTRIES;
    private String selected = "US";
    private String defaultCountry = "US";
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(getSelectedCountryName());
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryNameCode() {
        return selected;
    }

    public String getSelectedCountryName() {
        return name(selected);
    }

    public String getSelectedCountryCodeWithPlus() {
        for (String c : COUNTRIES) {
            if (c.startsWith(selected)) return "+" + c.substring(2);
        }
        return "";
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        defaultCountry = nameCode.toUpperCase(Locale.ROOT);
    }

    public String getDefaultCountryName() {
        return name(defaultCountry);
    }

    /** Selects a country and tells the listener. */
    public void setCountryForNameCode(String nameCode) {
        // Any code is taken as given. The library falls back to the default country for a code it
        // does not know.
        selected = nameCode.toUpperCase(Locale.ROOT);
        setText(getSelectedCountryName());
        if (listener != null) listener.onCountrySelected();
    }

    /** Offers only these countries ("us,ca"), in the list's order. */
    public void setCustomMasterCountries(String nameCodes) {
        java.util.List<String> codes = java.util.Arrays.asList(nameCodes.toUpperCase(Locale.ROOT).split(","));
        offered = java.util.Arrays.stream(COUNTRIES).filter(c -> codes.contains(c.substring(0, 2))).toArray(String[]::new);
    }

    /** Opens the list of the offered countries. */
    public void launchCountrySelectionDialog(String query) {
        String[] names = new String[offered.length];
        for (int i = 0; i < names.length; i++) names[i] = name(offered[i].substring(0, 2));
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> setCountryForNameCode(offered[which].substring(0, 2)))
                .show();
    }

    private static String name(String nameCode) {
        return new Locale("", nameCode).getDisplayCountry(Locale.ENGLISH);
    }
}
