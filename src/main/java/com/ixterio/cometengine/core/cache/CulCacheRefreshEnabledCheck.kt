package com.ixterio.cometengine.core.cache

import com.ixterio.cometengine.core.CulEngine

object CulCacheRefreshEnabledCheck : (String) -> Boolean {
    /**
     * The key argument is ignored; only the engine setting decides.
     */
    override fun invoke(p1: String): Boolean {
        return CulEngine.configSetting.isCacheRefreshEnabled()
    }
}
