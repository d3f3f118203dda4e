package com.ixterio.cometengine.core.cache

class CulCacheValueReader constructor(private val key: String) : (CulCacheRepository) -> String {
    override fun invoke(p1: CulCacheRepository): String {
        // A missing entry reads as an empty string, never null.
        return p1.readValue(key) ?: ""
    }
}
