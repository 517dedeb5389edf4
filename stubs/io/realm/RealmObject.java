// Stand-in for Realm Java's RealmObject helpers.
package io.realm;

public class RealmObject {
    /** Whether the object is valid: an in-memory object is valid while it exists. */
    public static boolean isValid(Object object) {
        // A deleted object stays valid here, unlike Realm.
        return object != null;
    }
}
