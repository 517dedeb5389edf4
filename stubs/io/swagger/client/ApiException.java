// Stand-in for the app's generated REST client (swagger): the error of a failed call.
package io.swagger.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        // Always empty; swagger's ApiException keeps the response headers.
        return new HashMap<>();
    }
}
