package com.beltezo.vendor.rxcache.model;

/**
 * One cache entry as it is stored on disk: the data, when it was written and how long it stays
 * valid (milliseconds; -1 keeps it until it is overwritten or evicted).
 */
public class RealEntity<T> {
    public T data;
    public long createTime;
    public long expireTime = -1L;

    public RealEntity() {
    }

    public RealEntity(T data, long expireTime) {
        this.data = data;
        this.expireTime = expireTime;
        this.createTime = System.currentTimeMillis();
    }

    public boolean isExpired() {
        return expireTime > -1 && createTime + expireTime < System.currentTimeMillis();
    }
}
