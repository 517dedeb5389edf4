/*
 * JSON-bound data: a country code and a nested list of City; cities stays null when the JSON
 * leaves it out.
 */
package model;

import java.util.List;

/** A country the shop sells to, with its cities (read from JSON). */
public class Country {
    public static class City {
        public String name;

        public String getName() { return name; }
    }

    public String code;
    public List<City> cities;

    public String getCode() { return code; }
    public List<City> getCities() { return cities; }
}
