/*
 * Bundles the JSON writer settings: encoders keyed by class for objects and for values, a fallback
 * encoder, and whether nulls are left out, which is the default.
 */
package app.encoding;

import java.util.HashMap;
import java.util.Map;

/** How payloads are written as JSON: encoders by class (Gson serializers or type adapters). */
public class EncoderSettingsImpl {
    public final Options options = new Options();

    public static class Options {
        public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
        public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
        /** Kept for the settings; classes without an encoder are written field by field. */
        public Object fallbackEncoder;
        public boolean ignoreNullValues = true;
    }
}
