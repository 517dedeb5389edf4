package app.models;

/** One message of a chat conversation: its text and, for a picture message, the picture's address. */
public class ChatMessage {
    public String text, imageUrl;
}
