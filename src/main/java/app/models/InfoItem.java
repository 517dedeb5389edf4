/*
 * Holds one information text, read through getText.
 */
package app.models;

/** An information text shown in a dialog. */
public class InfoItem {
    public String text;

    public String getText() { return text; }
}
