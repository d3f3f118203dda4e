/*
 * Supplies the ad view loader as a no-argument function that asks CulEngine on every call.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import unnamed.AdViewLoader

/**
 * Initializes ad loader.
 */
internal object AdLoaderInitializer : () -> AdViewLoader {
    override fun invoke(): AdViewLoader = CulEngine.getAdViewLoader()
}
