/*
 * Event carrying the login screen's data after a login.
 */
package app.events;

/** Posted after a login, with the login screen's data. */
public class LoginEvent {
    public final Object loginData;

    public LoginEvent(Object loginData) {
        this.loginData = loginData;
    }
}
