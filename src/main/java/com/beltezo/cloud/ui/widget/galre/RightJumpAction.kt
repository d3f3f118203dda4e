/*
 * Opens the given link, reports the click URLs, waits two seconds, then reads the visible notice
 * for the position again and stores its converted form in the shared state.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import kotlinx.coroutines.delay
import unnamed.AnnotatedNoticeData
import unnamed.AdMasterHelper as ClickUrlReporter
import unnamed.NoticeData
import unnamed.openDeepLink

internal suspend fun performRightJump(
    gotoUrl: String,
    clickUrl: List<String>?,
    toAnnotateOrShowTips: (NoticeData?) -> AnnotatedNoticeData?,
    positionID: String,
    noticeInfoState: MutableState<AnnotatedNoticeData?>,
) {
    gotoUrl.openDeepLink()
    ClickUrlReporter.getInstance().report(clickUrl)
    delay(2_000L)
    val bean = NotificationBarHelper.getVisibleBean(positionID)
    // Whatever the converter returns, including null, replaces the current state value.
    noticeInfoState.value = toAnnotateOrShowTips(bean)
}
