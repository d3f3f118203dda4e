/*
 * Handles the taps that ThrottleClickModifier passes to clickable. With throttling on, onClick
 * runs only when clicked is false. Every tap sets clicked, cancels the pending reset job and
 * starts a new one, so the flag clears only throttleTime after the last tap. Example: with
 * throttleTime 500 and taps at 0ms and 300ms, onClick runs once, and clicked clears at 800ms.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClick: ((BookCustomItem, String?) -> Unit),
) : () -> Unit {
    override operator fun invoke() {
        // 点击事件防抖操作
        if (enabledThrottle) {
            if (!clicked.value) {
                onClick(
                    BookCustomItem.CommonItemData(
                        key = "-1",
                        title = "\u8fd4\u56de"
                    ), null
                )
            }
            // This is set after the check, so the tap that fired onClick also opens the throttle
            // window.
            clicked.value = true
            // Cancelling the earlier reset stops a stale job from clearing the flag early while
            // taps keep coming.
            job.value?.cancel()
            job.value = scope.launch {
                resetClickedAfterThrottle(throttleTime, clicked)
            }
        } else {
            // Without throttling, every tap calls onClick. Both paths pass the same fixed item
            // with key "-1" and a null second argument.
            onClick(
                BookCustomItem.CommonItemData(
                    key = "-1",
                    title = "\u8fd4\u56de"
                ), null
            )
        }
    }
}
