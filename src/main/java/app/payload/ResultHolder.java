/*
 * Parses the upload server's JSON object and returns a ResultValue holding its
 * nextRequestWaitMillis.
 */
package app.payload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;

/** Reads the upload server's JSON answer. */
public class ResultHolder {
    public static Object parse(Reader reader) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        JsonElement wait = json.get("nextRequestWaitMillis");
        // A missing field gives a wait of 0 ms. A body that is not a JSON object throws from
        // getAsJsonObject.
        return new ResultValue(wait == null ? 0 : wait.getAsLong());
    }
}
