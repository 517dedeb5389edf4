/*
 * Builds a raw HashMap from alternating key and value arguments; the loop reads them in pairs, so
 * a trailing key with no value is skipped.
 */
package app.util;

import java.util.HashMap;

public class MapUtils {
    /** A map of the given key, value, key, value... */
    public static HashMap hashMapOf(Object... keysAndValues) {
        HashMap map = new HashMap();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
