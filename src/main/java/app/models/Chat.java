/*
 * Holds a conversation's messages in a final list that starts empty and is changed in place.
 */
package app.models;

import java.util.ArrayList;
import java.util.List;

/** One chat conversation with its messages in order. */
public class Chat {
    public final List<ChatMessage> messages = new ArrayList<>();
}
