// Stand-in for the app's generated REST client (swagger): model of the application settings in the start-up configuration.
package io.swagger.client.model;

public class AppSettingsDto {
    private String language;
    private String currency;

    public String getLanguage() {
        return language;
    }

    public String getCurrency() {
        return currency;
    }
}
