/*
 * The anonymous TypeToken subclass keeps the generic element type past erasure, so that Gson
 * builds CityCountryDefault objects.
 */
package model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The runtime type ArrayList<CityCountryDefault>, for Gson. */
public class CountryDefaultListType {
    public final Type type = new TypeToken<ArrayList<CityCountryDefault>>() {}.getType();
}
