/*
 * Wraps clickable so that a report card click passes its form to onCardClick. When throttling is
 * on, further clicks are ignored until throttleTime milliseconds after the accepted one. When
 * enabled is false, no clicks are handled at all.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import com.beltezo.cloud.api.YunReportApi

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @param throttleTime 防抖时间（毫秒）
 */
fun Modifier.info(
    reportForm: YunReportApi.ReportForm,
    indication: Indication,
    onCardClick: (YunReportApi.ReportForm) -> Unit,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    throttleTime: Long = 6000
) = composed {
    // True while a throttle window is open. It is remembered per composed element, so each card
    // keeps its own window.
    var modifierDisable by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()//关联composable生命周期的scope
    var job by remember { mutableStateOf<Job?>(null) }//协程job

    //clickable有多个重载方法，这里只传少许最重要或需要动态改变的参数，其他参数用默认值
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,//是否可点击
        onClick = {
            if (enabledThrottle) {
                // With the default 6000, a click at 0 ms is handled and clicks up to 6000 ms are
                // dropped.
                if (!modifierDisable) {
                    modifierDisable = true
                    // The flag is set before launching, so a click that arrives before the
                    // coroutine starts is already rejected.
                    job = coroutineScope.launch {
                        onCardClick(reportForm)
                        // The callback runs before the delay, inside the coroutine, so the window
                        // starts once it returns.
                        delay(throttleTime)
                        modifierDisable = false
                    }
                }
            } else {
                // Without throttling, every click goes straight to the callback.
                onCardClick(reportForm)
            }
        },
    )
}
