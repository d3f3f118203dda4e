/*
 * Wraps an insertion-ordered map from non-null string keys to boxed primitive or String values.
 * Each typed put checks the key first, then stores the value, replacing any earlier value under
 * the same key.
 */
package com.beltezo.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 带类型的键值参数容器，键不能为空。
 */
public class HttpParams {

    /**
     * Public and mutable, so writes made straight to it do not pass through checkKey.
     */
    public final Map<String, Object> map;

    public HttpParams(int capacity) {
        map = new LinkedHashMap<>(capacity);
    }

    public static void checkKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key can't be null.");
        }
    }

    /**
     * Starts with an initial capacity of 5, and the map still grows past it.
     */
    public static HttpParams create() {
        return new HttpParams(5);
    }

    public static HttpParams createWithCapacity(int c) {
        return new HttpParams(c);
    }

    /**
     * Returns null both for an absent key and for a key stored through putString with a null
     * value.
     */
    public Object get(String key) {
        return map.get(key);
    }

    public Set<String> keys() {
        return map.keySet();
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        checkKey(key);
        map.put(key, value);
    }

    public void putFloat(String key, float value) {
        checkKey(key);
        map.put(key, value);
    }

    public void putInt(String key, int value) {
        checkKey(key);
        map.put(key, value);
    }

    public void putLong(String key, long value) {
        checkKey(key);
        map.put(key, value);
    }

    public void putString(String key, String value) {
        checkKey(key);
        map.put(key, value);
    }

}
