/*
 * Holds the ChatScreen that a message is meant for, so a CallbackTask given this Listener knows
 * which open chat to update.
 */
package com.matkit.base.activity.chat;

/** Hears the messages of an open chat and hands them to its screen. */
public class Listener {
    public final ChatScreen screen;

    public Listener(ChatScreen screen) {
        this.screen = screen;
    }
}
