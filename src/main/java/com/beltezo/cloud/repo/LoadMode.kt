/*
 * Three loading modes, each with a string key: cache only, network only, or cache first.
 */
package com.beltezo.cloud.repo

enum class LoadMode(val key: String) {
    ONLY_CACHE("onlyCache"),
    ONLY_NETWORK("onlyNetwork"),
    CACHE_FIRST("cacheFirst")
}
