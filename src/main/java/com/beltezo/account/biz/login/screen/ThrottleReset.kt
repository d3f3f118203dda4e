/*
 * After throttleTime, clears the clicked flag that ThrottledClick sets, letting the next click
 * through.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 防点击重复按钮延迟
 * @param throttleTime 延迟时长，毫秒
 */
internal suspend fun throttleReset(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    val isClicked = clicked.value
    if (isClicked) {
        // Cancellation here leaves clicked true.
        delay(throttleTime)
        clicked.value = false
    }
}
