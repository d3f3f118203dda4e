/*
 * A HashMap whose get never returns null for a non-null key, substituting a fallback when no value
 * is found.
 */
package com.beltezo.book.db.service.helper;

import java.util.HashMap;

/**
 * SafeHashMap - 覆盖get，没有值时：键为正数Long返回0，否则返回键本身
 */
public class SafeHashMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 4464706638096976962L;

    /**
     * 默认invalid id
     */
    private static final Long INVALID_ID = 0L;

    public SafeHashMap() {
        super();
    }

    public SafeHashMap(int capacity) {
        super(capacity);
    }

    @Override
    public V get(Object key) {
        V rt = super.get(key);
        // A key mapped to null also takes the fallback. For example, a missing 7L gives 0L, while
        // a missing -2L or a String key returns that key itself.
        if (rt == null) {
            //如果是正数id, 返回0, 否则返回键本身
            rt = key instanceof Long && ((Long)key).longValue() > 0 ? (V)INVALID_ID : (V)key;
        }
        return rt;
    }
}
