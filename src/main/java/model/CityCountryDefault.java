/*
 * A plain holder whose fields are filled by name from JSON; each getter returns its field as read,
 * or null when the field is absent.
 */
package model;

/** A configured default country for customers in one city (read from JSON). */
public class CityCountryDefault {
    public String city, country;

    public String getCity() { return city; }
    public String getCountry() { return country; }
}
