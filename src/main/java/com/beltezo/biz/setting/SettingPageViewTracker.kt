package com.beltezo.biz.setting

import unnamed.EventTracker6

object SettingPageViewTracker: () -> Unit {

    /**
     * Logs a page view rather than a click for the settings page.
     */
    override fun invoke() {
        EventTracker6.logView("神象云设置页")
    }
}
