// Stand-in for the app's generated REST client (swagger): model of the customer details sent to the server.
package io.swagger.client.model;

public class CustomerInfoRequestDto {
    private String email;
    private String firstName;
    private String lastName;
    private String phone;

    public CustomerInfoRequestDto(String email, String firstName, String lastName, String phone) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
    }
}
