/*
 * Holds a stored collection's id, name, product ids and fetched data as plain fields.
 */
package app.shop.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product collection (category) as stored locally: its id, name, the ids of its products and
 * its fetched data.
 */
public class LineItem {
    public String id, name, data;
    /**
     * Starts empty rather than null, so callers can iterate it before any ids are set.
     */
    public List<String> productIds = new ArrayList<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public List<String> getProductIds() { return productIds; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
