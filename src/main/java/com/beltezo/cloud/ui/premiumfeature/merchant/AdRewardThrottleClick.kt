/*
 * Turns an ad-reward tap handler into a no-argument function. With throttling on, only the first
 * tap of a burst passes the item title on, and the caller-held clicked and job states track the
 * burst.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MerchantGuideItemData

class AdRewardThrottleClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onAdRewardClick: (String) -> Unit,
    private val itemData: MerchantGuideItemData
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onAdRewardClick(itemData.title)
            }
            clicked.value = true

            // Cancelling the pending reset restarts the window from each tap: with throttleTime
            // 500, taps at 0 and 400 ms keep the flag set until 900 ms.
            job.value?.cancel()
            // Clears the click flag once the throttle window has passed
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onAdRewardClick(itemData.title)
        }
    }
}
