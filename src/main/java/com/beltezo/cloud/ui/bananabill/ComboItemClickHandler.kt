/*
 * Handles a tap on one subscription item by sending its name, its detail URL (empty when null) and
 * its id to the callback under id 6. When throttling is on, the shared clicked flag blocks repeat
 * taps, and each tap restarts a coroutine that clears the flag through resetClickedAfterDelay
 * after throttleTime.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import unnamed.BananaItemClickData
import kotlinx.coroutines.CoroutineScope
import unnamed.SubscriptionItem
import unnamed.launchWithDefaults

/**
 * 点击处理逻辑
 */
internal class ComboItemClickHandler(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val item: SubscriptionItem,
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onItemClick(
                    BananaItemClickData(
                        id = 6,
                        text = item.name,
                        url = item.detailUrl.orEmpty(),
                        primaryId = item.id
                    )
                )
            }
            clicked.value = true
            // Cancelling the pending reset makes the window run from the latest tap. With a 500 ms
            // throttle, a tap at 0 fires and a tap at 300 is dropped, so taps stay blocked until
            // 800.
            job.value?.cancel()
            job.value = scope.launchWithDefaults {
                resetClickedAfterDelay(throttleTime, clicked)
            }
        } else {
            // Without throttling every tap fires.
            onItemClick(
                BananaItemClickData(
                    id = 6,
                    text = item.name,
                    url = item.detailUrl.orEmpty(),
                    primaryId = item.id
                )
            )
        }
    }
}
