/*
 * Unchecked exception for empty cache data, always carrying the message "cache is null".
 */
package com.beltezo.vendor.rxcache.exception;

/**
 * cache 数据为空
 *
 */
public class RxCacheNullException extends RuntimeException {
    public RxCacheNullException() {
        super("cache is null");
    }
}
