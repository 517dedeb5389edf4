// Stand-in for a UXCam SDK internal (shortened name): keeps values by key; ab_2 receives a value.
package com.uxcam.internals;

import java.util.HashMap;
import java.util.Map;

public class gu {
    public final Map<String, String> values = new HashMap<>();

    public static void a(gu source, String key, String value) {
        source.values.put(key, value);
    }

    public interface ab_2 {
        void a(String value);
    }
}
