/*
 * Serializable record of a stored article; the Image and Tag types it references also implement
 * Serializable.
 */
package app.models;

import java.io.Serializable;

import io.realm.RealmList;

/** A blog article as stored locally. */
public class Article implements Serializable {
    public String id, author, title, summary, body, url;
    public Image image;
    public RealmList<Tag> tags;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
