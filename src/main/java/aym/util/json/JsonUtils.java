/*
 * Parses JSON text with org.json and copies the top-level pairs of one object into a JsonMap
 * through fill. Null text or a parse error gives an empty map, and the error is only printed.
 */
package aym.util.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 把 JSON 文本转成 JsonMap；无法解析时得到空表
 */
public class JsonUtils {

    public static JsonMap<String, Object> toMap(String json) {
        JsonMap<String, Object> map = new JsonMap<>();
        if (json == null) {
            return map;
        }
        try {
            fill(map, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 取 json 中 key 对应的对象（对象或对象的 JSON 文本）
     */
    public static JsonMap<String, Object> parseMap(String json, String key) {
        JsonMap<String, Object> map = new JsonMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject child = root.optJSONObject(key);
            // Here the key holds text rather than an object, so that text is parsed as JSON in
            // turn. For example, the string "{\"a\":1}" gives a map with a = 1.
            if (child == null && root.has(key)) {
                child = new JSONObject(root.getString(key));
            }
            if (child != null) {
                fill(map, child);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private static void fill(JsonMap<String, Object> map, JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // opt keeps nested objects and arrays as org.json values; they are not turned into
            // maps.
            map.put(name, object.opt(name));
        }
    }
}
