/*
 * Builds one Gson instance from the settings, adding every registered encoder as a type adapter
 * for its class. Each added value is written to a single JsonWriter, and finish flushes what was
 * written to the underlying writer.
 */
package app.encoding;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes payloads as JSON with the given encoders; a class without one is written field by field. */
public class JsonValueWriter {
    public final JsonWriter jsonWriter;
    private final Gson gson;

    public JsonValueWriter(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
                           Object fallbackEncoder, boolean ignoreNullValues) {
        jsonWriter = new JsonWriter(writer);
        GsonBuilder builder = new GsonBuilder();
        // Gson drops null fields unless serializeNulls is set, so passing false keeps them.
        if (!ignoreNullValues) builder.serializeNulls();
        objectEncoders.forEach(builder::registerTypeAdapter);
        valueEncoders.forEach(builder::registerTypeAdapter);
        gson = builder.create();
    }

    public JsonValueWriter add(Object value, boolean inline) {
        // A null value is serialized against Object.class, which writes a JSON null.
        gson.toJson(value, value == null ? Object.class : value.getClass(), jsonWriter);
        return this;
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
