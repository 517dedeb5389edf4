// Stand-in for the AppsFlyer SDK's AppsFlyerLib: sends nothing; it keeps the names of the logged
// in-app events so a test can read them.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public final List<String> loggedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        // The values map is dropped; the SDK sends it with the event.
        loggedEvents.add(eventName);
    }
}
