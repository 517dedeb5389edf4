/*
 * A process-wide static holding one country code, which is null until it is set.
 */
package app.models;

/** The country code last chosen on an address form. */
public class CountrySelection {
    public static String countryCode;
}
