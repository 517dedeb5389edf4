package app.models;

/** One message of a chat conversation. */
public class ChatMessage {
    public String text;
}
