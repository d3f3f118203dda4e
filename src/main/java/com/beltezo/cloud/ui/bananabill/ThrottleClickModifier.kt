/*
 * Builds a clickable Modifier that sends a binding click event and logs a tracking event, with
 * optional throttling. With throttling on, a click fires only if no throttle window is open, and
 * every click restarts a timer that closes the window after throttleTime. invoke must run during
 * composition because it uses remember and rememberCoroutineScope.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BananaBillClickEvent
import unnamed.BindingState as BindingState2
import unnamed.EventTracker

/**
 * 带防抖的点击扩展
 * @param interactionSource [MutableInteractionSource]
 * @param indication 点击反馈（波纹）
 * @param [enabledThrottle] 是否开启防抖
 * @param [throttleTime] 防抖间隔
 */
internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val isPersonalBananaBill: Boolean,
    private val bindingState: BindingState2,
    private val bindingTv: String
) {

    @Composable
    operator fun invoke(thisComposed: Modifier): Modifier {

        // True while a throttle window is open. It is remembered so the window survives
        // recomposition.
        val clickable = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val throttleJob = remember { mutableStateOf<Job?>(null) }

        return thisComposed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle){
                    if (!clickable.value) {
                        // Sends event 15 when this is a personal bill that is already binding, and
                        // event 14 otherwise.
                        onItemClick.invoke(if (isPersonalBananaBill&& bindingState.isBinding) BananaBillClickEvent(15) else BananaBillClickEvent(14)) // 首次点击
                        EventTracker.logClickEvent(String.format("香蕉贝详情页_绑定个人账户代扣入口_%s", bindingTv))
                    }
                    clickable.value = true
                    // Every click cancels the pending reset, including a swallowed one, so the
                    // window stretches. With throttleTime 500, clicks at 0 ms and 400 ms keep
                    // clicks ignored until 900 ms.
                    throttleJob.value?.cancel()
                    throttleJob.value = scope.launch {
                        if (clickable.value) {
                            delay(throttleTime)
                            clickable.value = false
                        }
                    }
                }else{
                    // Without throttling, every click sends the event and logs it.
                    onItemClick.invoke(if (isPersonalBananaBill&& bindingState.isBinding) BananaBillClickEvent(15) else BananaBillClickEvent(14))
                    EventTracker.logClickEvent(String.format("香蕉贝详情页_绑定个人账户代扣入口_%s", bindingTv))
                }
            }
        )
    }
}
