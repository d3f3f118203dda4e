/*
 * Serializable holder pairing a cached or freshly loaded value with a flag saying which it is;
 * both fields are public, and isCache and setCache simply read and write isFromCache.
 */
package com.beltezo.vendor.rxcache.model;

import java.io.Serializable;

/**
 * 使用RxCache组织的 cache 结果.
 *
 */
public class CacheResult<T> implements Serializable {
    public boolean isFromCache;
    /**
     * Serializing a result also needs data to be Serializable, otherwise Java serialization fails.
     */
    public T data;

    public CacheResult() {
    }

    public boolean isCache() {
        return isFromCache;
    }

    public void setCache(boolean cache) {
        isFromCache = cache;
    }

    @Override
    public String toString() {
        return "CacheResult{" +
                "isCache=" + isFromCache +
                ", data=" + data +
                '}';
    }

    public CacheResult(boolean cache) {
        isFromCache = cache;
    }

    public CacheResult(boolean cache, T data) {
        isFromCache = cache;
        this.data = data;
    }
}
