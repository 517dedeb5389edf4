// Stand-in for the app's generated REST client (swagger): model of the start-up configuration.
package io.swagger.client.model;

import com.google.gson.JsonObject;

public class InitialDataConfigDto {
    private AppSettingsDto appSettings;
    private SocialMediaDto socialMedia;
    /** The shop's settings by the name the app keeps each under (integration values as "integration.key"). */
    private JsonObject settings;

    public AppSettingsDto getAppSettings() {
        return appSettings;
    }

    public SocialMediaDto getSocialMedia() {
        return socialMedia;
    }

    public JsonObject getSettings() {
        return settings;
    }
}
