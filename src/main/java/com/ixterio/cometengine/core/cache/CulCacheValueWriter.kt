package com.ixterio.cometengine.core.cache

class CulCacheValueWriter constructor(private val key: String) :
    (CulCacheRepository, String) -> Unit {
    override fun invoke(p1: CulCacheRepository, p2: String) {
        // Writes under the key fixed at construction, replacing any earlier value.
        p1.put(key, p2)
    }
}
