/*
 * Waits 250 ms in the caller's coroutine, then runs the callback.
 */
package com.beltezo.account.ui.editphone

import kotlinx.coroutines.delay

/**
 * 延迟 250ms 后回调选择区号
 */
internal suspend fun selectAreaCodeDelay(onSelectAreaCode: () -> Unit) {
    delay(250)
    onSelectAreaCode.invoke()
}
