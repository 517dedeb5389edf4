/*
 * Records crashed keys in a shared set. handle marks a key and logs a warning, and isCrashing
 * checks whether a key is marked.
 */
package app.safety;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps code that has crashed once from running again: each key stays off after its first crash. */
public class CrashGuard {
    /**
     * Weak keys let a marked object still be garbage-collected. Membership uses the key's equals
     * and hashCode, and the wrapper synchronizes access across threads.
     */
    private static final Set<Object> crashed = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isCrashing(Object key) {
        return crashed.contains(key);
    }

    public static void handle(Throwable error, Object key) {
        crashed.add(key);
        android.util.Log.w("CrashGuard", "disabled " + key, error);
    }
}
