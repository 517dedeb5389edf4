/*
 * Holds a sort key and a reverse flag. reverse is a boxed Boolean, so it can be null.
 */
package app.models;

/** The sort settings of a product list request: sortKey holds the storefront sort key or null. */
public class ProductModel {
    public Object sortKey;
    public Boolean reverse;
}
