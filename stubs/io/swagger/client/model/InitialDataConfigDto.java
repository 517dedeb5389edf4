// Stand-in for the app's generated REST client (swagger): model of the start-up configuration.
package io.swagger.client.model;

public class InitialDataConfigDto {
    private AppSettingsDto appSettings;
    private SocialMediaDto socialMedia;

    public AppSettingsDto getAppSettings() {
        return appSettings;
    }

    public SocialMediaDto getSocialMedia() {
        return socialMedia;
    }
}
