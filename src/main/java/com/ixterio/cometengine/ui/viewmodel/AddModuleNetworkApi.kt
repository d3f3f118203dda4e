/*
 * Wraps the engine's network creator as a function object, so each call returns a fresh
 * CulEngine.networkCreator() result.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import unnamed.CabQueryApi

internal object AddModuleNetworkApi : () -> CabQueryApi? {
    override fun invoke(): CabQueryApi {
        return CulEngine.networkCreator()
    }
}
