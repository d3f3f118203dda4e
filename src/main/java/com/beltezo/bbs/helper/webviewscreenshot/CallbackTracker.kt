package com.beltezo.bbs.helper.webviewscreenshot

import java.util.UUID

/**
 * One pending screenshot request: the token travels to the screenshot service and back in its
 * reply, which is how the reply finds this request's callback.
 */
class CallbackTracker(val url: String, val callback: ScreenshotCallback) {
    val token: String = UUID.randomUUID().toString()
}
