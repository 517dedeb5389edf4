// Stand-in for the app's generated REST client (swagger): model of one social media account (type such as INSTAGRAM, and its link).
package io.swagger.client.model;

public class SocialMediaAccountDto {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
