/*
 * Handles a tap on the bar's right side: opens the link, reports clicks, then refreshes the notice
 * after a delay.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import unnamed.AdMasterHelper
import unnamed.NoticeData
import unnamed.openDeepLink

/**
 * 右侧跳转以及跳转后处理
 */
internal suspend fun MutableState<NoticeData?>.rightJumpAction(
    gotoUrl: String,
    clickUrl: List<String>,
    positionID: String,
    onShow: (show: Boolean) -> Unit
) {
    gotoUrl.openDeepLink()
    AdMasterHelper.getInstance().reportClickUrls(clickUrl)
    // Two seconds pass before re-querying; cancellation here skips the refresh.
    delay(2000)
    this.value = NotificationBarHelper.getVisibleBean(positionID)
    if (this.value == null) {
        onShow(false)
    }
}
