// Stand-in for the app's generated REST client (swagger): the chat endpoints. registerVisitorAsync()
// registers the visitor of the conversation whose id was set with ApiClient.setAccessToken(), in the
// ApiClient's local data; sendMessageAsync() keeps a visitor's message there and answers with the
// shop's reply.
package io.swagger.client.api;

import com.google.gson.JsonObject;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;

public class ChatEndpointsApi {
    public final ApiClient apiClient;

    public ChatEndpointsApi(ApiClient client) {
        this.apiClient = client;
    }

    /** Throws when no conversation id was set; the visitor is kept with the request headers. */
    public <T> void registerVisitorAsync(String visitorId, String name, String surname, String phone, String note, String email,
                  ApiCallback<T> callback) throws ApiException {
        String conversation = apiClient.getToken();
        if (conversation == null) throw new ApiException(400, "Missing the conversation id");
        apiClient.answer(callback, () -> {
            JsonObject visitor = new JsonObject();
            visitor.addProperty("visitorId", visitorId);
            visitor.addProperty("name", name);
            visitor.addProperty("surname", surname);
            visitor.addProperty("phone", phone);
            visitor.addProperty("note", note);
            visitor.addProperty("email", email);
            visitor.add("headers", apiClient.gson.toJsonTree(apiClient.defaultHeaderMap));
            apiClient.data.getAsJsonObject("chatVisitors").add(conversation, visitor);
            return null;
        });
    }

    /** 400 unless the conversation's visitor is registered; the answer is the shop's reply ("chatReply"). */
    public void sendMessageAsync(String conversation, String text, ApiCallback<JsonObject> callback) {
        apiClient.answer(callback, () -> {
            JsonObject visitor = apiClient.data.getAsJsonObject("chatVisitors").getAsJsonObject(conversation);
            if (visitor == null) throw new ApiException(400, "Unknown conversation");
            if (!visitor.has("messages")) visitor.add("messages", new com.google.gson.JsonArray());
            visitor.getAsJsonArray("messages").add(text);
            return apiClient.data.getAsJsonObject("chatReply");
        });
    }
}
