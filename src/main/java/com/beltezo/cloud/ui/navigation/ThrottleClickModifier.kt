/*
 * Builds a clickable modifier whose handler passes a fixed account book to a callback, with
 * optional throttling. The invoke operator remembers a clicked flag and the pending reset job, so
 * both persist across recompositions and between clicks. With throttling on, the callback fires
 * only while the flag is clear, and the flag is then set. Each click, whether or not it fired,
 * cancels the pending reset and launches a new one that clears the flag after throttleTime. Later
 * calls are therefore suppressed until there is a quiet gap of that length. Without throttling,
 * every click fires.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.UserSimpleCloudAccountBookCache

/**
 * Clickable modifier that, when throttling is enabled, ignores repeated clicks
 * until [throttleTime] milliseconds have passed since the last one.
 */
internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled:Boolean,
    private val enabledThrottle:Boolean,
    private val throttleTime: Long,
    private val onClick:(accBook: UserSimpleCloudAccountBookCache)->Unit,
    private val accBook: UserSimpleCloudAccountBookCache
) {
    @Composable
    operator fun invoke(composedModifier: Modifier, composer: Composer, unnamedParameter2: Int): Modifier {
        // Must be paired with endReplaceableGroup at the end of invoke, before the modifier is
        // returned.
        composer.startReplaceableGroup(-1342578102)
        if (isTraceInProgress()) {
            traceEventStart(-1342578102, unnamedParameter2, -1, "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)")
        }
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Holds the most recent reset coroutine so that a later click can cancel it.
        var job by remember{ mutableStateOf<Job?>(null) }
        val modifierResult = composedModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle){
                    if(!clicked.value)
                        onClick(accBook)
                    clicked.value = true
                    // Cancelling restarts the window: with throttleTime 500, clicks at 0 and 400
                    // ms keep the flag set until 900 ms.
                    job?.cancel()
                    // Reset the clicked flag once the throttle window has elapsed
                    job= coroutineScope.launch {
                        if(clicked.value){
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                }else{
                    onClick(accBook)
                }
            }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifierResult
    }
}
