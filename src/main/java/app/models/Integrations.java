/*
 * Static checks of which integrations are on. Each check reads the "active" value of its
 * integration from Preferences.
 */
package app.models;

import app.shop.model.Preferences;

/** Which outside integrations the shop has switched on (integration value "active" = "true"). */
public class Integrations {
    public static boolean isFirebaseEnabled() { return active("firebase"); }
    public static boolean isKlaviyoEnabled() { return active("klaviyo"); }
    public static boolean isCustomerTrackingEnabled() { return active("customerTracking"); }
    public static boolean isAppsFlyerEnabled() { return active("appsflyer"); }

    private static boolean active(String name) {
        // Only the exact string "true" counts, so null, "TRUE" or "1" all mean off.
        return "true".equals(Preferences.getIntegrationValue(name, "active"));
    }
}
