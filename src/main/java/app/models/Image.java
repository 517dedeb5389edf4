/*
 * Serializable holder of an image's id and URL.
 */
package app.models;

public class Image implements java.io.Serializable {
    public String id, url;
}
