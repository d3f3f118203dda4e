/*
 * Suspends for 400 ms, then asks the requester to bring its content into view.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

/** 延迟 400ms 后滚动到可见区域 */
private suspend fun delayedBringIntoView(requester: BringIntoViewRequester) {
    // If the caller is cancelled during this wait, the scroll never happens.
    delay(400)
    requester.bringIntoView()
}
