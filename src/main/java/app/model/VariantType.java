/*
 * Holds one product option's shown name with a plain getter and setter.
 */
package app.model;

/** One option of a product (e.g. "Color"); value is its shown name. */
public class VariantType {
    public String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
