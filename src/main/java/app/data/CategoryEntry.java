/*
 * Plain holder of a category's id and name; both stay null until set.
 */
package app.data;

/** A category entry of the shop's category list (read from JSON). */
public class CategoryEntry {
    public String id, name;
}
