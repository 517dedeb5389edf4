/*
 * Builds the JSON text by slot: put(1, "a", "b") gives {"1":["a","b"]}, and reusing a slot
 * replaces its pair.
 */
package app.tracking.vars;

import org.json.JSONArray;
import org.json.JSONObject;

/** Custom variables of a visit: slot number to [name, value]; toString gives the JSON sent. */
public class CustomVariableSet {
    private final JSONObject vars = new JSONObject();

    public CustomVariableSet put(int slot, String name, String value) {
        try {
            vars.put(String.valueOf(slot), new JSONArray().put(name).put(value));
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return vars.toString();
    }
}
