package com.beltezo.vendor.rxcache.model;

/**
 * How a cached request answers: DEFAULT leaves caching to the HTTP layer, ONLYREMOTE asks the
 * server only, ONLYCACHE reads the cache only, CACHEANDREMOTEDISTINCT answers the cached value first
 * and then the server's, unless it equals the cached one.
 */
public enum CacheMode {
    DEFAULT,
    ONLYREMOTE,
    ONLYCACHE,
    CACHEANDREMOTEDISTINCT
}
