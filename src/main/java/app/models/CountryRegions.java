/*
 * An ArrayAdapter that is filled once at construction with city names. The names come from the
 * countries in Preferences.getCountries whose code matches.
 */
package app.models;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.shop.model.Preferences;
import model.Country;

/** List adapter of the regions (cities) the shop's country list gives for one country code. */
public class CountryRegions extends ArrayAdapter<String> {
    public final String countryCode;

    public CountryRegions(Context context, String countryCode) {
        super(context, android.R.layout.simple_list_item_1);
        this.countryCode = countryCode;
        // Every country whose code matches adds its cities. If the list holds the same country
        // twice, its cities are added twice.
        for (Country country : Preferences.getCountries()) {
            // The code match ignores case. countryCode must not be null, or equalsIgnoreCase
            // throws. A country with no city list adds nothing.
            if (countryCode.equalsIgnoreCase(country.getCode()) && country.getCities() != null) {
                for (Country.City city : country.getCities()) add(city.getName());
            }
        }
    }
}
