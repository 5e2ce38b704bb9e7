/*
 * A HashMap whose getters convert each value on read, so callers of getString or getInt get a
 * default instead of null or a parse error.
 */
package aym.util.json;

import java.util.HashMap;

/**
 * JSON 对象的键值表，取值时做类型转换；缺少的键得到 "" 或 0
 */
public class JsonMap<K, V> extends HashMap<K, V> {

    public String getString(K key) {
        V value = get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public int getInt(K key) {
        V value = get(key);
        // Examples: 3.9 gives 3, " 42 " gives 42, and "abc" gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
