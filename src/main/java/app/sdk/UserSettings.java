/*
 * Holds the SDK's codeless-setup flag. ensureInitialized reads it once from the
 * "sdk_user_settings" preferences, and later calls return at once. Until then, isEnabled returns
 * false.
 */
package app.sdk;

import android.content.Context;

import com.matkit.MatkitApplication;

/** The user's SDK settings, read once from the app's preferences. Codeless setup is off unless set. */
public class UserSettings {
    public static final UserSettings instance = new UserSettings();
    public static final Setting setupSetting = new Setting("codeless_setup_enabled");
    private boolean initialized;

    public synchronized void ensureInitialized() {
        // Because the method is synchronized and checks this flag, the preferences are read once
        // even when callers run at the same time.
        if (initialized) return;
        setupSetting.enabled = MatkitApplication.instance
                .getSharedPreferences("sdk_user_settings", Context.MODE_PRIVATE).getBoolean(setupSetting.key, false);
        initialized = true;
    }

    public static class Setting {
        public final String key;
        /**
         * This field has package access, so it is only written from within app.sdk.
         */
        boolean enabled;

        Setting(String key) {
            this.key = key;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
