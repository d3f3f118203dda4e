/*
 * Handles a failed toolbar config fetch by logging the throwable under a fixed tag, then resetting
 * the fetcher's current request to null.
 */
package com.beltezo.widget.toolbar.config

import unnamed.LogHelper
import unnamed.ToolbarConfigFetcher

class ToolbarConfigErrorLogger(private val fetcher: ToolbarConfigFetcher) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogHelper.logCaught("", "base", "SuiToolbarConfigFetcher", throwable)
        ToolbarConfigFetcher.setCurrentRequest(null)
    }
}
