/*
 * Throttles taps on a third-party login icon: the first tap passes chanel to action, and taps
 * until the reset fires are swallowed.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import com.beltezo.account.biz.login.model.ThirdLoginChanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 三方登录点击防抖
 */
internal class ThirdLoginIconClick(
    private val gate: Boolean,
    private val coroutineScope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val action: (ThirdLoginChanel) -> Unit,
    private val chanel: ThirdLoginChanel,
): () -> Unit {
    override fun invoke() {
        if (gate) {
            val isClicked = clicked.value
            if (!isClicked) {
                action.invoke(chanel)
            }
            clicked.value = true
            // Cancelling the pending reset mid-delay leaves clicked true, so taps at 0, 200 and
            // 400 ms with 300 ms fire only once and unlock at 700 ms.
            job.value?.cancel()
            job.value = coroutineScope.launch {
                thirdLoginThrottleReset(throttleTime, clicked = clicked)
            }
        } else {
            action.invoke(chanel)
        }
    }
}
