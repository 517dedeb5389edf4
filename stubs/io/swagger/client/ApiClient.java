// Stand-in for the app's generated REST client (swagger): instead of calling the app's server, it
// answers from local data (server.json beside this file, read from the class path) that it keeps
// and changes like the server would. Answers come on the calling thread.
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ApiClient {
    /** Default headers sent with every call. */
    public final java.util.Map<String, String> defaultHeaderMap = new HashMap<>();
    /** The server's data; tests may change it. */
    public final JsonObject data;
    public final Gson gson = new Gson();
    private String token;

    public ApiClient() {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiClient.class.getResourceAsStream("server.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Sets the access token (for the chat endpoints: the conversation id). */
    public void setAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public <T> T read(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    public interface Work<T> {
        T run() throws ApiException;
    }

    /** Runs a call and reports its result or its error to the callback. */
    public <T> void answer(ApiCallback<T> callback, Work<T> work) {
        T result;
        try {
            result = work.run();
        } catch (ApiException e) {
            callback.onFailure(e, e.getCode(), e.getResponseHeaders());
            return;
        }
        // Always status 200 and no headers, where swagger's client passes the response's own; the
        // progress callbacks never fire here.
        callback.onSuccess(result, 200, new HashMap<>());
    }
}
