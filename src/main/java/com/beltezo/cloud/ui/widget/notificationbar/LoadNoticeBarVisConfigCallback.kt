/*
 * Publishes a loaded notice as a UI state via a produceState scope and flags the request as
 * finished.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import unnamed.NoticeData
import unnamed.UiState2

/**
 * 加载通知配置的回调
 */
internal class LoadNoticeBarVisConfigCallback(
    private val scope: ProduceStateScope<UiState2<NoticeData>>,
    private val isRequestedState: MutableState<Boolean>
) : (NoticeData?) -> Unit {
    override operator fun invoke(noticeData: NoticeData?) {
        // Set first and in both outcomes, so a null result still counts as answered.
        isRequestedState.value = true
        scope.value = if (noticeData != null) {
            UiState2.Success(noticeData)
        } else {
            UiState2.Error(IllegalArgumentException("value is null"))
        }
    }
}
