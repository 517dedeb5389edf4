/*
 * Plain mutable holder whose fields are null and false until set.
 */
package app.models;

/** One message of a chat conversation: its text, for a picture message the picture's address, and whether the shop sent it. */
public class ChatMessage {
    public String text, imageUrl;
    public boolean fromShop;
}
