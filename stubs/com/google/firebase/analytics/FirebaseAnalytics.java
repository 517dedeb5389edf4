// Stand-in for Firebase Analytics: sends nothing; its recorder (analytics) keeps the names of the
// logged events so a test can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final zzef analytics = new zzef();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public static class zzef {
        public final List<String> events = new ArrayList<>();

        /** Logs an event. */
        public void zzy(String name, Bundle params) {
            // The params are ignored; Firebase Analytics logs them with the event.
            events.add(name);
        }
    }
}
