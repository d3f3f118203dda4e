/*
 * Turns on keyboard monitoring only after a fixed pause, then scrolls the remark field into view.
 * If its coroutine is cancelled during the pause, neither step happens.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 展示要备注编辑框
 *
 */
suspend fun revealRemarkField(
    requester: BringIntoViewRequester,
    needMonitorKeyboard: MutableState<Boolean>,
) {
    // 延迟 400ms 后开始监听键盘
    delay(400)
    needMonitorKeyboard.value = true
    // 让编辑框进入可见区域
    requester.bringIntoView()
}
