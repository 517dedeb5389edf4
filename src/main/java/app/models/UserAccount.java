/*
 * Holds the stored customer's id and email, read through getters.
 */
package app.models;

/** The signed-in customer as stored locally. */
public class UserAccount {
    public String customerId, email;

    public String getCustomerId() { return customerId; }
    public String getEmail() { return email; }
}
