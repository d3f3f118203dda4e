/*
 * Exposes CulEngine.adViewLoader as a no-argument function, reading it anew on each call.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import unnamed.AdViewLoader

object AdLoaderProvider : () -> AdViewLoader {
    override fun invoke(): AdViewLoader = CulEngine.adViewLoader
}
