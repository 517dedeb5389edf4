// Stand-in for a UXCam SDK internal (shortened name): keeps values by key; the receiver for a key
// (an ab_2) stores the value it gets.
package com.uxcam.internals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callbacks2.ShippingMultiCallback;

public class gu {
    public final Map<String, String> values = new ConcurrentHashMap<>();

    public ab_2 receiver(String key) {
        return new ShippingMultiCallback(this, key);
    }

    public static void a(gu source, String key, String value) {
        source.values.put(key, value);
    }

    public interface ab_2 {
        void a(String value);
    }
}
