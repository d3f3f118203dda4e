package com.ixterio.cometengine.core.cache

object CulCacheRepositoryLoadAndRefresh2 : () -> Boolean {
    /**
     * Always allows a fetch, whatever data was loaded.
     */
    override fun invoke(): Boolean {
        return true
    }
}
