/*
 * Turns the screenshot state into a snapshot flow, keeps only its first value and hands it to
 * ScreenshotStateCollector, which then cancels this receiver scope.
 */
package com.beltezo.cloud.ui.share

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.take
import unnamed.ShareWay
import unnamed.StateHolder

/**
 * 观察截屏状态并处理
 */
internal suspend fun CoroutineScope.observeScreenshotState(
    screenshotState: StateHolder,
    shareWay: ShareWay
) {
    // snapshotFlow emits the current value when collection starts, so take(1) acts on the state as
    // it stands then.
    snapshotFlow { screenshotState.state.value }
        .take(1)
        .collect(ScreenshotStateCollector(shareWay, this))
}
