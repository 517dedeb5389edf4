/*
 * Plain holder of a pickup store's id and name, with a getter only for id.
 */
package app.model;

/** A store where an order can be picked up. */
public class PickupLocation {
    public String id, name;

    public String getId() { return id; }
}
