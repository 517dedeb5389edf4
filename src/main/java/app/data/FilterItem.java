/*
 * Holds a filter value's name; getName returns null until it is set.
 */
package app.data;

/** One value of a product list filter (e.g. a vendor or a tag). */
public class FilterItem {
    public String name;

    public String getName() { return name; }
}
