// Stand-in for Realm Java's RealmObject helpers (shortened name).
package io.realm;

public class c1_2 {
    /** Whether the object is valid: an in-memory object is valid while it exists. */
    public static boolean me(Object object) {
        return object != null;
    }
}
