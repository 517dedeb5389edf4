/*
 * Holds an int id and the two account values as untyped Objects, and serves as both a ContentModel
 * and a LineItemHolder.
 */
package app.model;

import models.LineItemHolder;

/** The shop's two social media accounts, saved as one piece of content with id 1. */
public class SocialMediaSettings implements ContentModel, LineItemHolder {
    public int id;
    public Object firstAccount, secondAccount;

    public int getId() { return id; }
}
