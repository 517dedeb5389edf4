/*
 * Plain holder of a notification's id, title and message, with a getter only for id.
 */
package app.model;

/** A push notification the customer received. */
public class NotificationItem {
    public String id, title, message;

    public String getId() { return id; }
}
