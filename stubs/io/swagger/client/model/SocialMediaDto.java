// Stand-in for the app's generated REST client (swagger): model of the shop's two social media accounts.
package io.swagger.client.model;

public class SocialMediaDto {
    private SocialMediaAccountDto firstAccount;
    private SocialMediaAccountDto secondAccount;

    public SocialMediaAccountDto getFirstAccount() {
        return firstAccount;
    }

    public SocialMediaAccountDto getSecondAccount() {
        return secondAccount;
    }
}
