/*
 * Keeps one shared tracker that sends each named session event to the EventTracker, tagged by
 * whether the user is a guest.
 */
package com.matkit.base.util;

/** Session analytics: whether the user is a guest, and the session's events. */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();

    public boolean guestMode = true;

    public static SessionTracker getInstance() {
        return instance;
    }

    public void setGuestMode(boolean guest) {
        guestMode = guest;
    }

    public void trackEvent(String name) {
        // An event named cart is recorded as SESSION/cart/guest while guestMode is true, and as
        // SESSION/cart otherwise.
        EventTracker.getInstance().record("SESSION/" + name + (guestMode ? "/guest" : ""));
    }
}
