/*
 * Plain holder of a page's id, title, body text (in description) and web address. Title and
 * description have setters, but id and url can only be set through the public fields.
 */
package app.models;

import app.model.ContentModel;

/** A shop page (title, body and web address), stored locally once loaded. */
public class PageContent implements ContentModel {
    public String id, title, description, url;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
