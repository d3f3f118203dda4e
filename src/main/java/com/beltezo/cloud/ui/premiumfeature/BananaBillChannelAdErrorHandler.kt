/*
 * Logs failed ad requests for this channel through LogHelper, using an empty log type.
 */
package com.beltezo.cloud.ui.premiumfeature

import unnamed.LogHelper

/** 香蕉记账渠道广告请求错误处理 */
object BananaBillChannelAdErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The tag is the same one NoticeBarErrorHandler uses.
        LogHelper.logCaught("广告", logType = "", tag = "PermissionDetailVM", throwable = e)
    }
}
