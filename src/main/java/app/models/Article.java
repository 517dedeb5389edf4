package app.models;

import java.io.Serializable;

import io.realm.x0_2;

/** A blog article as stored locally. */
public class Article implements Serializable {
    public String id, author, title, summary, body, url;
    public Image image;
    public x0_2<Tag> tags;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
