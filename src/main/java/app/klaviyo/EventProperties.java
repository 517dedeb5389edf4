package app.klaviyo;

import java.util.HashMap;

/** The "properties" of a Klaviyo event. */
public class EventProperties extends HashMap<String, Object> {
}
