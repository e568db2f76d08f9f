// Stands in for the platform's databases: the loopback server replacement keeps every collection
// (users, ...) in memory, filled from a JSON data file ({"users": [...], "other": [...]}).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataStore {
    private final Map<String, JsonArray> collections = new LinkedHashMap<>();

    public DataStore(JsonObject root) {
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                collections.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
    }

    public static DataStore load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new DataStore(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The named collection; an empty one is created when the data file has none. */
    public synchronized JsonArray collection(String name) {
        return collections.computeIfAbsent(name, k -> new JsonArray());
    }

    /** First object of the collection whose fields equal the given field/value pairs, or null. */
    public synchronized JsonObject find(String name, String... fieldsAndValues) {
        for (JsonElement item : collection(name)) {
            JsonObject o = item.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i + 1 < fieldsAndValues.length && all; i += 2) {
                JsonElement v = o.get(fieldsAndValues[i]);
                all = v != null && !v.isJsonNull() && v.getAsString().equals(fieldsAndValues[i + 1]);
            }
            if (all) {
                return o;
            }
        }
        return null;
    }

    public synchronized void add(String name, JsonObject item) {
        collection(name).add(item);
    }
}
