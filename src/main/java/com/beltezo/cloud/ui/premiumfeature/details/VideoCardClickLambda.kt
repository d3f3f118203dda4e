/*
 * Opens the model's imgLink through the view model on click. With throttling on, it uses a
 * caller-owned flag and job holder: only an unlocked click opens the link, and every click
 * restarts the unlock timer.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频卡片点击，可选节流。
 */
class VideoCardClickLambda(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val vm: PremiumFeatureDetailsVM,
    private val model: PremiumFeatureDetailsPageItem.Additional
) : () -> Unit {
    override fun invoke() {
        if (!enabledThrottle) {
            // 不节流：每次点击都执行
            vm.sendOpenUrl(model.imgLink)
            return
        }
        // 开启节流
        if (!clicked.value) {
            // 锁未设置时立即执行点击
            vm.sendOpenUrl(model.imgLink)
        }
        clicked.value = true
        // Cancelling the pending unlock restarts the window. Example: throttleTime 500 with clicks
        // at 0, 300 and 700 opens once, at 0, and unlocks at 1200.
        job.value?.cancel()
        job.value = scope.launch {
            if (clicked.value) {
                // 延迟后解锁节流
                delay(throttleTime)
                clicked.value = false
            }
        }
    }
}
