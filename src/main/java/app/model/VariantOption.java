/*
 * Holds one option value string with a plain getter and setter.
 */
package app.model;

/** A variant's value for one option (e.g. "Red" for "Color"). */
public class VariantOption {
    public String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
