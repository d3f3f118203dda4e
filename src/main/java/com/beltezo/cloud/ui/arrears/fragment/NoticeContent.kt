package com.beltezo.cloud.ui.arrears.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import com.beltezo.cloud.api.CloudBookApi
import unnamed.StatusListener

@Composable
private fun NoticeContent(
    noticeInfo: Triple<String, String, String>,
    uiModelState: State<CloudBookApi.PendingBillResp>,
    dialogEvent: StatusListener,
) {
    // DialogContent runs inside this provider, so content it draws can read noticeInfo
    // through LocalNoticeInfo.
    CompositionLocalProvider(LocalNoticeInfo provides noticeInfo) {
        DialogContent(uiModelState.value, dialogEvent)
    }
}
