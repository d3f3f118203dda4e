/*
 * Passes one fixed event name to EventTracker.trackEvent and suspends, so callers need a
 * coroutine.
 */
package com.ixterio.cometengine.ui.screen

import unnamed.EventTracker

class OtherBookExposure {
    suspend operator fun invoke() {
        EventTracker.trackEvent("添加模块页_其他账本按钮_曝光")
    }
}
