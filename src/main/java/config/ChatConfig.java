/*
 * DEFAULT is a single shared instance with no fields.
 */
package config;

/** How the chat user is registered. */
public class ChatConfig {
    public static final ChatConfig DEFAULT = new ChatConfig();
}
