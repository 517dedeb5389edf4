/*
 * Plain holder of a blog's id, title and description. id has a getter but no setter, so it is only
 * set through the public field.
 */
package app.model;

/** A shop blog: its id, title and description. */
public class Blog {
    public String id, title, description;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
