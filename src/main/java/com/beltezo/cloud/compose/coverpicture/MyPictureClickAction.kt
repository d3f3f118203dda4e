/*
 * A click handler, used as a function, that opens the MyPictureSubscriber deep link and logs a
 * click. The caller supplies the clicked and job states, so they persist across calls. With
 * throttling on, repeats are dropped until throttleTime ms pass after the latest click.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.constant.CloudURLConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventTracker2
import unnamed.openDeepLink

private class MyPictureClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
) :
    () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                CloudURLConfig.MyPictureSubscriber.url.openDeepLink()
                EventTracker2.logClick("图片商城页_我的订阅")
            }
            clicked.value = true
            job.value?.cancel()
            // With throttleTime 500, clicks at 0 and 400 ms open the link once, and a new click
            // opens it from 900 ms.
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            CloudURLConfig.MyPictureSubscriber.url.openDeepLink()
            EventTracker2.logClick("图片商城页_我的订阅")
        }
    }
}
