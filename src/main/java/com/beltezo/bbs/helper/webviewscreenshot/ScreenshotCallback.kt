package com.beltezo.bbs.helper.webviewscreenshot

/**
 * Result of one [WebViewScreenshotUtils.captureScreenshot] request: the saved PNG's path, or why it failed.
 */
interface ScreenshotCallback {
    fun onSuccess(path: String)

    fun onFailure(e: Exception)
}
