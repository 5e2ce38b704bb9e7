/*
 * Part of the stand-in for the app's servers (see StubServer): the servers' data, read from
 * stubs/data/store.json at start (with the other stubs/data/*.json files of a part of the servers:
 * their arrays join the ones of the same name) and changed by the requests (accounts, sessions,
 * channel lists, favourites, statistics received...). Callers lock the store while they read or
 * change it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;

public class Store {

    private final JsonObject data;
    /** The folder of the data files (pictures are served from there). */
    private File dir;

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(File file) throws IOException {
        JsonObject data = read(file);
        File[] parts = file.getParentFile().listFiles();
        Arrays.sort(parts);
        for (File part : parts) {
            if (part.getName().endsWith(".json") && !part.equals(file)) {
                for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                    JsonElement mine = data.get(e.getKey());
                    if (mine != null && mine.isJsonArray() && e.getValue().isJsonArray()) {
                        mine.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    } else {
                        data.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        Store store = new Store(data);
        store.dir = file.getParentFile();
        return store;
    }

    public File dir() {
        return dir;
    }

    private static JsonObject read(File file) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /** The array under name, created empty when the data has none. */
    public synchronized JsonArray array(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The object under name, created empty when the data has none. */
    public synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The first element of the array whose member key has the given value, or null. */
    public synchronized JsonObject find(String array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Adds a record of something the app sent (a statistic, a log) to the array under name. */
    public synchronized void record(String name, JsonObject entry) {
        entry.addProperty("received", System.currentTimeMillis());
        array(name).add(entry);
    }

    /** The next number of the counter under name, kept in the data's "counters" object. */
    public synchronized long next(String name) {
        JsonObject counters = object("counters");
        long n = counters.has(name) ? counters.get(name).getAsLong() + 1 : 1;
        counters.addProperty(name, n);
        return n;
    }
}
