/*
 * Serializable holder of one tag name.
 */
package app.models;

public class Tag implements java.io.Serializable {
    public String name;
}
