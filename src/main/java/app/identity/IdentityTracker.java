/*
 * Keeps the tracked customer id in one static field that the whole process shares.
 */
package app.identity;

/** The id the signed-in customer is tracked under. */
public class IdentityTracker {
    public static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
