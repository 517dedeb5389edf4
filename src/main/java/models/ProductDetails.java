/*
 * A mutable holder in which a null body means no rich text, and rating starts at 0.
 */
package models;

/** Extra details of a product shown on its detail screen (rich text body and rating). */
public class ProductDetails {
    public String body;
    public float rating;
}
