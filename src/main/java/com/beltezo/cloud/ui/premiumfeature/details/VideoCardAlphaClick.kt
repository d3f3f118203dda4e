/*
 * Builds a clickable Modifier for a video card, to be called inside composition on a Modifier
 * receiver. Its click handler is a VideoCardClickLambda, which receives the throttle settings,
 * remembered state, a coroutine scope, the view model and the card model.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import kotlinx.coroutines.Job

/**
 * 视频卡片的节流点击，点击事件交给 VideoCardClickLambda 处理
 */
internal class VideoCardAlphaClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: PremiumFeatureDetailsVM,
    private val model: PremiumFeatureDetailsPageItem.Additional
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        // Remembered so that the throttled flag survives recomposition and is shared across
        // clicks.
        val isThrottled = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Keeps a nullable Job holder for the click handler across recompositions; it starts as
        // null.
        val job = remember { mutableStateOf<Job?>(null) }
        // When enabled is false, clickable never fires onClick, whatever enabledThrottle says.
        val modifier = clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = VideoCardClickLambda(
                enabledThrottle,
                coroutineScope,
                isThrottled,
                job,
                throttleTime,
                vm,
                model
            )
        )
        return modifier
    }
}
