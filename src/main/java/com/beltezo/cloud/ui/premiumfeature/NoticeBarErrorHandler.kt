/*
 * Logs failures to fetch the notice bar ad slot through LogHelper with an empty log type.
 */
package com.beltezo.cloud.ui.premiumfeature

import unnamed.LogHelper

/** 获取通知栏广告位失败 */
object NoticeBarErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The tag is the same one BananaBillChannelAdErrorHandler uses.
        LogHelper.logCaught("广告", logType = "", tag = "PermissionDetailVM", throwable = e)
    }
}
