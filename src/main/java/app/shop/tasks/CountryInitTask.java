/*
 * Runs one step of store startup. Mode 0 just reloads the store. Any other mode runs only when an
 * error listener is set and no tasks are pending. If, in addition, multi-currency is on, the
 * country check is not skipped and the multi-currency change flag is set in the app preferences,
 * it picks a default country for the device's city and syncs the country through
 * ConfigLoader.syncCountry. In every other case it continues loading directly.
 */
package app.shop.tasks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

import model.CityCountryDefault;
import model.Country;
import model.CountryDefaultListType;
import app.shop.model.Preferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class CountryInitTask implements Runnable {
    public final ConfigLoader store;

    public final int mode;

    public CountryInitTask(ConfigLoader store, int mode) {
        this.mode = mode;
        this.store = store;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                store.reload();
                break;
            default:
                // If the listener is null, pendingTasks is null or tasks are still pending, the
                // run does nothing at all, not even continueLoading.
                if (store.errorListener != null && store.pendingTasks != null && store.pendingTasks.size() == 0) {

                    if (!AppUtil.shouldSkipCountryCheck() && Preferences.isMultiCurrencyEnabled()) {
                        if (MatkitApplication.instance.preferences.getBoolean("shopneyMCChanged", false)) {
                            // The current country is captured before setCountry can overwrite it,
                            // and it is handed to the sync callback as its key.
                            final String countryCode = Preferences.getCountry().toUpperCase(new Locale("en"));
                            String defaultCountry = "";
                            final String city = AppUtil.getCity(MatkitApplication.instance);
                            // An empty city leaves defaultCountry empty, which leads to the mode 1
                            // sync with the country unchanged.
                            if (!TextUtils.isEmpty(city)) {
                                CityCountryDefault cityDefault;
                                // Check if any specific country is specified to be set as default for the given city
                                Locale currentLocale = new Locale("en");
                                Type listType = new CountryDefaultListType().type;
                                // The integration value is parsed as a JSON list of
                                // city-to-country entries; a null or empty result skips to the
                                // country search below.
                                ArrayList<CityCountryDefault> countrySpecificDefaults = new Gson().fromJson(
                                        Preferences.getIntegrationValue("shopneymc", "country_specific_defaults"), listType);
                                if (countrySpecificDefaults != null && countrySpecificDefaults.size() > 0) {
                                    Iterator<CityCountryDefault> countrySpecificDefaultsIterator = countrySpecificDefaults.iterator();
                                    while (countrySpecificDefaultsIterator.hasNext()) {
                                        cityDefault = countrySpecificDefaultsIterator.next();
                                        // Cities are compared case-insensitively under the English
                                        // locale, so device locale rules do not change the match;
                                        // for example, Paris and PARIS are equal, and the first
                                        // matching entry wins.
                                        if (city.toLowerCase(currentLocale).equals(cityDefault.getCity().toLowerCase(currentLocale))) {
                                            defaultCountry = cityDefault.getCountry();
                                            break;
                                        }
                                    }
                                }
                                // If no such default specified
                                if (TextUtils.isEmpty(defaultCountry)) {
                                    // The first country listing the city wins.
                                    ArrayList<Country> countries = Preferences.getCountries();
                                    Locale countryLocale = new Locale("en");
                                    search:
                                    for (Country candidate : countries) {
                                        if (candidate.getCities() != null && candidate.getCities().size() > 0) {
                                            for (Country.City currentCity : candidate.getCities()) {
                                                if (city.toLowerCase(countryLocale).equals(currentCity.getName().toLowerCase(countryLocale))) {
                                                    defaultCountry = candidate.getCode();
                                                    break search;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Callback mode 0 runs when a default country was set; mode 1 runs
                            // when none was found, and the stored country is left as it was.
                            if (!TextUtils.isEmpty(defaultCountry)) {
                                Preferences.setCountry(defaultCountry);
                                ConfigLoader.syncCountry(new MainThreadResultCallback(store, countryCode, 0));
                            } else {
                                ConfigLoader.syncCountry(new MainThreadResultCallback(store, countryCode, 1));
                            }
                        } else {
                            store.continueLoading();
                        }
                    } else {
                        store.continueLoading();
                    }
                }
                break;
        }
    }
}
