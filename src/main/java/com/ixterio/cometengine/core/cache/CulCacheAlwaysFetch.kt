package com.ixterio.cometengine.core.cache

object CulCacheAlwaysFetch : () -> Boolean {
    /**
     * Always allows a fetch, whatever data was loaded.
     */
    override fun invoke(): Boolean {
        return true
    }
}
