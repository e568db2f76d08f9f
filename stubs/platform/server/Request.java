// Stands in for the platform's request model: one HTTP call to the loopback server replacement,
// with its parameters merged from the query string and a form or JSON body.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    /** The path after the handler's prefix, e.g. "a/b/c" for prefix "tim/tls/sign/get/". */
    public final String rest;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final DataStore data;
    /** The server's own base URL without a trailing slash, e.g. http://127.0.0.1:18080 */
    public final String baseUrl;
    /** The body as sent (a multipart upload is kept only here, not parsed into params). */
    public final String rawBody;
    /** The body's bytes (files are uploaded as a raw body). */
    public byte[] bytes = new byte[0];
    /** Set by a handler that answers with a file instead of JSON, and that file's type. */
    public byte[] rawAnswer;
    public String rawType = "application/octet-stream";

    Request(String rest, String query, String body, String contentType, DataStore data, String baseUrl) {
        this.rest = rest;
        this.data = data;
        this.baseUrl = baseUrl;
        this.rawBody = body;
        parseForm(query);
        if (body != null && !body.trim().isEmpty() && !(contentType != null
                && (contentType.startsWith("multipart/") || contentType.startsWith("image/") || contentType.contains("octet-stream")))) {
            if ((contentType != null && contentType.contains("json")) || body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(body);
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The path segments after the prefix. */
    public String[] segments() {
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    public static JsonObject result(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }
}
