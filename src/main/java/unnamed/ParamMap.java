/*
 * String-keyed parameter map whose typed put methods box each primitive into one LinkedHashMap.
 * Every put rejects a null key first. Values keep insertion order for keySet.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ParamMap {
    public final Map<String, Object> values;

    public ParamMap(int capacity) {
        // LinkedHashMap keeps insertion order; putting an existing key replaces its value but
        // keeps its original position.
        values = new LinkedHashMap<>(capacity);
    }

    public static ParamMap create() {
        // Default initial capacity of 5.
        return new ParamMap(5);
    }

    public static ParamMap createWithCapacity(int capacity) {
        return new ParamMap(capacity);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void putInt(String key, int value) {
        checkKey(key);
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        checkKey(key);
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        checkKey(key);
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        checkKey(key);
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        values.put(key, value);
    }

    /**
     * A null value is stored as is, so get cannot tell it apart from a missing key.
     */
    public void putString(String key, String value) {
        checkKey(key);
        values.put(key, value);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /**
     * Throws before any write, so a rejected put leaves the map unchanged.
     */
    public static void checkKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key can't be null.");
        }
    }
}
